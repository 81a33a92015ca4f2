/*
 * Static helpers that act on the dropdown entry passed as their first argument. They create rules
 * and values attached to the entry, swap its sequence with a neighbouring code, list the
 * currencies it applies to, and compose public IDs for choice and package-term entries. Each new
 * rule or value gets its public ID from the product line reached through the entry's attribute, so
 * creation throws NullPointerException when that chain is incomplete. Reordering and the money
 * check pass small Function1 matchers to the array helpers.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCoverable;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownEntryRule;
import entity.APDDropdownValue;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProductLine;
import entity.APDTerm;

import gw.apd.util.APDStringUtil;
import gw.api.util.CurrencyUtil;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;

import manifold.internal.runtime.Bootstrap;

import typekey.APDCurrencyHandling;
import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDRuleType;
import typekey.CovTermModelVal;
import typekey.Currency;

public class APDDropdownEntryEnhancement {
  private static APDDropdownEntry ENHANCED$TYPE;

  static {
    // Runs once when the class is loaded, before any helper here can be called.
    Bootstrap.init();
  }

  /**
   * Links the rule both ways: the rule points at the entry and joins the rules of the entry's
   * attribute. Existence rules start as available, and other types leave the default existence
   * unset. The public ID is allocated last, from the product line found through the attribute and
   * its coverable. A missing link in that chain throws NullPointerException after the rule is
   * already on the attribute.
   */
  public static APDDropdownEntryRule createAndAddRule(APDDropdownEntry dropdownEntry, APDRuleType ruleType) {
    APDDropdownEntryRule rule = new APDDropdownEntryRule();
    rule.setDropdownEntry(dropdownEntry);
    (dropdownEntry == null ? null : dropdownEntry.getAttribute()).addToRules(rule);
    if (APDRuleType.TC_EXISTENCE.equals(ruleType)) {
      rule.setDefaultExistence(APDDataExistenceType.TC_AVAILABLE);
    }
    rule.setRuleType(ruleType);
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    APDCoverable coverable = attribute == null ? null : APDAttributeEnhancement.getCoverable(attribute);
    APDProductLine line = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    if (line == null) {
      throw new NullPointerException();
    }
    rule.setPublicID(APDProductLineEnhancement.allocatePublicID(line));
    return rule;
  }

  /**
   * Swaps the entry with the code just above it. For example, an entry at 3 finds the code at 2,
   * becomes 2 and moves that code to 3. Sequence 0 is the top, so nothing happens there, and when
   * no code has sequence minus one neither value changes.
   */
  public static void moveUp(APDDropdownEntry dropdownEntry) {
    Integer sequence = dropdownEntry == null ? null : dropdownEntry.getSequence();
    if (sequence != null && sequence.intValue() == 0) {
      return;
    }
    APDDropdownEntry previous = null;
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    APDDropdownEntry[] entries = attribute == null ? null : attribute.getCodes();
    PreviousSequenceMatcher matcher = new PreviousSequenceMatcher(dropdownEntry);
    if (entries == null) {
      throw new NullPointerException();
    }
    // firstWhere yields the first of the attribute's codes for which the matcher returns true, or
    // null when none does.
    previous = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(entries, matcher);
    if (previous != null) {
      dropdownEntry.setSequence(dropdownEntry.getSequence().intValue() - 1);
      previous.setSequence(previous.getSequence().intValue() + 1);
    }
  }

  // Matches the entry whose sequence is one below the given entry's
  public static class PreviousSequenceMatcher extends Function1 {
    /**
     * Read on every invoke, so the target follows the entry's current sequence.
     */
    private final APDDropdownEntry dropdownEntry;

    PreviousSequenceMatcher(APDDropdownEntry dropdownEntry) {
      this.dropdownEntry = dropdownEntry;
    }

    @Override
    public final Object invoke(Object o) {
      APDDropdownEntry c = (APDDropdownEntry) o;
      Integer sequence = c == null ? null : c.getSequence();
      // The stored entry must have a sequence; for sequence 4 the target is 3.
      Integer target = dropdownEntry.getSequence().intValue() - 1;
      // Integer.equals is false for a null candidate sequence, so codes without a sequence never
      // match.
      return target.equals(sequence);
    }
  }

  /**
   * Mirror of moveUp: for an entry at 2, the code at 3 drops to 2 and this entry rises to 3.
   */
  public static void moveDown(APDDropdownEntry dropdownEntry) {
    Integer sequence = dropdownEntry == null ? null : dropdownEntry.getSequence();
    if (sequence != null && sequence.intValue() == 0) {
      return;
    }
    APDDropdownEntry next = null;
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    APDDropdownEntry[] entries = attribute == null ? null : attribute.getCodes();
    NextSequenceMatcher matcher = new NextSequenceMatcher(dropdownEntry);
    if (entries == null) {
      throw new NullPointerException();
    }
    // For an entry already at the bottom no code has sequence plus one, so next is null and both
    // sequences stay as they are.
    next = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(entries, matcher);
    if (next != null) {
      next.setSequence(next.getSequence().intValue() - 1);
      dropdownEntry.setSequence(dropdownEntry.getSequence().intValue() + 1);
    }
  }

  // Matches the entry whose sequence is one above the given entry's
  public static class NextSequenceMatcher extends Function1 {
    private final APDDropdownEntry dropdownEntry;

    NextSequenceMatcher(APDDropdownEntry dropdownEntry) {
      this.dropdownEntry = dropdownEntry;
    }

    @Override
    public final Object invoke(Object o) {
      APDDropdownEntry c = (APDDropdownEntry) o;
      Integer sequence = c == null ? null : c.getSequence();
      // For an entry at sequence 2 the matcher looks for 3.
      Integer target = dropdownEntry.getSequence().intValue() + 1;
      return target.equals(sequence);
    }
  }

  /**
   * Attaches a value for column ddc to the entry, then allocates its public ID. The path goes
   * through the clause of the attribute cast to APDTerm, so an attribute of any other type throws
   * ClassCastException. A term without clause, coverable or line throws NullPointerException.
   */
  public static APDDropdownValue addDropdownValue(APDDropdownEntry dropdownEntry, APDDropdownColumn ddc) {
    APDDropdownValue value = new APDDropdownValue();
    value.setDropdownColumn(ddc);
    dropdownEntry.addToValues(value);
    APDTerm term = (APDTerm) (dropdownEntry == null ? null : dropdownEntry.getAttribute());
    APDClause clause = term == null ? null : term.getClause();
    APDCoverable coverable = clause == null ? null : clause.getCoverable();
    APDProductLine line = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    if (line == null) {
      throw new NullPointerException();
    }
    value.setPublicID(APDProductLineEnhancement.allocatePublicID(line));
    return value;
  }

  /**
   * Supplies the entity type lazily to the array helpers in getCurrencies.
   */
  private static IType dropdownValueType() {
    return TypeSystem.getByFullName("entity.APDDropdownValue", "_default_");
  }

  private static IType currencyType() {
    return TypeSystem.getByFullName("typekey.Currency", "_default_");
  }

  /**
   * For a term whose values include one in a money column, returns the entry's own currency if it
   * has one. Otherwise it returns the default currency when the product line handles currencies as
   * domestic, or every currency key for any other handling. A term with no money values, a field
   * and an exposure field each give a one-element array holding null. A null entry, a missing
   * attribute or any other attribute type gives an empty array.
   */
  public static Currency[] getCurrencies(APDDropdownEntry dropdownEntry) {
    ArrayList<Currency> ccys = new ArrayList<>();
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    if (attribute instanceof APDTerm) {
      APDDropdownValue[] values = dropdownEntry.getValues();
      LazyTypeResolver resolver = new LazyTypeResolver(APDDropdownEntryEnhancement::dropdownValueType);
      MoneyColumnMatcher matcher = new MoneyColumnMatcher();
      if (values == null) {
        throw new NullPointerException();
      }
      // True when at least one value's column has the money value type.
      Boolean hasMoneyColumn = CoreArrayEnhancement.hasMatch(values, resolver, matcher);
      if (hasMoneyColumn != null && hasMoneyColumn.booleanValue()) {
        if (dropdownEntry.getCurrency() != null) {
          ccys.add(dropdownEntry.getCurrency());
        } else {
          APDTerm term = (APDTerm) attribute;
          APDClause clause = term.getClause();
          APDCoverable coverable = clause == null ? null : clause.getCoverable();
          APDProductLine line = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
          APDCurrencyHandling handling = line == null ? null : line.getCurrencies();
          if (APDCurrencyHandling.TC_DOMESTIC.equals(handling)) {
            ccys.add(CurrencyUtil.getDefaultCurrency());
          } else {
            // Any handling other than domestic, including a null line, lands here.
            ccys.addAll(Currency.getAllTypeKeys());
          }
        }
      } else {
        // A single null element, not an empty array, so the result still has one entry.
        ccys.add(null);
      }
    } else if (attribute instanceof APDField) {
      ccys.add(null);
    } else if (attribute instanceof APDExposureField) {
      ccys.add(null);
    }
    LazyTypeResolver resolver = new LazyTypeResolver(APDDropdownEntryEnhancement::currencyType);
    // Copies the list into a Currency array, typed through the lazily resolved typekey type.
    return (Currency[]) CoreIterableEnhancement.toTypedArray(ccys, resolver);
  }

  // Matches values whose column holds a money amount
  public static class MoneyColumnMatcher extends Function1 {
    @Override
    public final Object invoke(Object o) {
      APDDropdownValue v = (APDDropdownValue) o;
      APDDropdownColumn column = v == null ? null : v.getDropdownColumn();
      CovTermModelVal valueType = column == null ? null : column.getValueType();
      CovTermModelVal money = APDContentBridge.getTC_MONEY();
      // Compares by identity first and then by equals, so a null value type matches only when the
      // money constant is also null.
      return valueType == money || valueType != null && money != null && valueType.equals(money);
    }
  }

  /**
   * Joins five parts: line prefix, clause code identifier, term name, entry code and currency
   * code. A null currency becomes an empty string. Only entries on a choice term that is not a
   * schedule item property qualify. Every other case, including a null entry or a non-term
   * attribute, throws IllegalStateException.
   */
  public static String getChoicePublicId(APDDropdownEntry dropdownEntry, Currency currency) {
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    if (attribute instanceof APDTerm) {
      APDTerm term = (APDTerm) attribute;
      if (!APDTermEnhancement.isScheduleItemProperty(term) && APDTermEnhancement.isChoiceTerm(term)) {
        String[] parts = new String[5];
        APDClause clause = term.getClause();
        APDCoverable coverable = clause == null ? null : clause.getCoverable();
        // A term without clause or coverable leaves the prefix null, and makePublicId receives it
        // that way.
        parts[0] = coverable == null ? null : APDCoverableEnhancement.getLinePrefix(coverable);
        parts[1] = APDTermEnhancement.getClauseCodeIdentifier(term);
        parts[2] = term.getName();
        parts[3] = dropdownEntry.getCode();
        String currencyCode = currency == null ? null : currency.getCode();
        parts[4] = currencyCode != null ? currencyCode : "";
        return APDStringUtil.makePublicId(parts);
      }
    }
    throw new IllegalStateException("Can only get the choice code for entries on an APDTerm of type option or package");
  }

  /**
   * Uses the same parts as getChoicePublicId plus termNumber as a sixth, so 2 becomes "2". The
   * term must have the package dropdown type; being a choice term is not enough.
   */
  public static String getPackageTermPublicId(APDDropdownEntry dropdownEntry, Currency currency, int termNumber) {
    APDAttribute attribute = dropdownEntry == null ? null : dropdownEntry.getAttribute();
    if (attribute instanceof APDTerm) {
      APDTerm term = (APDTerm) attribute;
      if (!APDTermEnhancement.isScheduleItemProperty(term)
          && APDDropDownType.TC_PACKAGE.equals(term.getDropDownType())) {
        String[] parts = new String[6];
        APDClause clause = term.getClause();
        APDCoverable coverable = clause == null ? null : clause.getCoverable();
        parts[0] = coverable == null ? null : APDCoverableEnhancement.getLinePrefix(coverable);
        parts[1] = APDTermEnhancement.getClauseCodeIdentifier(term);
        parts[2] = term.getName();
        parts[3] = dropdownEntry.getCode();
        String currencyCode = currency == null ? null : currency.getCode();
        parts[4] = currencyCode != null ? currencyCode : "";
        parts[5] = String.valueOf(termNumber);
        return APDStringUtil.makePublicId(parts);
      }
    }
    throw new IllegalStateException("Can only get the package term code for entries on an APDTerm of type package");
  }
}
