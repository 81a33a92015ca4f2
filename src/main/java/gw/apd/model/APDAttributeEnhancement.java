/*
 * Static helpers for APD attributes: fields, exposure fields, clause terms and core attributes.
 * They reorder siblings by sequence, find rule conditions and calculated-value rules that point at
 * an attribute, and gather those findings into messages that block removal. They also add and
 * remove drop-down entries while keeping sequences contiguous and allocating public IDs, rebuild
 * drop-down entries from products or typelist typecodes, and pick an attribute's rule for an
 * edition. The attribute's runtime type decides which owner chain (exposure, clause or coverable)
 * leads to siblings, peers and the product line. The many nested Function1 and Procedure1 classes
 * are predicates, mappers and actions handed to Gosu collection enhancements, and they share state
 * with their callers through one-element arrays.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCoreAttribute;
import entity.APDCoverable;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownEntryRule;
import entity.APDDropdownValue;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDFunctionOperand;
import entity.APDProduct;
import entity.APDProductLine;
import entity.APDProductLineEdition;
import entity.APDReference;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDTerm;
import entity.KeyableBean;
import gw.api.locale.DisplayKey;
import gw.api.util.DisplayableException;
import gw.api.util.LocaleUtil;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.i18n.ILocale;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreArrayOfComparablesEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.IFunction1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.util.GWRunnable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import manifold.internal.runtime.Bootstrap;
import typekey.APDCoreFieldType;
import typekey.APDDataExistenceType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.APDRuleType;
import typekey.LanguageType;

public class APDAttributeEnhancement {

  /**
   * Action run by sync for each manual product: finds or creates the drop-down entry whose code
   * equals the product's code identifier, pins its sequence to 0, then copies the product's name
   * and description into it for every language.
   */
  public static class ProductProcedure extends Procedure1 {

    /**
     * The attribute whose drop-down codes are matched against the product and extended when no
     * entry matches.
     */
    private final APDAttribute attribute;

    public ProductProcedure(APDAttribute attribute) {
      this.attribute = attribute;
    }

    public final void invoke(Object o) {
      final APDProduct product = (APDProduct) o;
      {
        {
          // One-element arrays let the anonymous Function1 and GWRunnable below read and replace
          // these values, since captured locals must be effectively final.
          final APDProduct[] productRef = {product};
          final APDDropdownEntry[] ddCode = new APDDropdownEntry[1];
          // Attributes without a codes array end the procedure with a NullPointerException, before
          // any entry is created.
          final APDDropdownEntry[] codes = attribute == null ? null : attribute.getCodes();
          if (codes == null) {
            throw new NullPointerException();
          }
          // firstWhere yields the first entry whose code equals the product's code identifier, or
          // null when none does.
          ddCode[0] = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(codes, new Function1() {
            public Boolean invoke(Object o) {
              final APDDropdownEntry code = (APDDropdownEntry) o;
              return __extensionEquals(code == null ? null : code.getCode(), productRef[0] == null ? null : productRef[0].getCodeIdentifier());
            }
          });
          // With no match, addDropdownEntry creates the entry, gives it the next sequence and a
          // public ID, and only then is the code set. A later sync finds this entry again by that
          // code instead of adding a duplicate.
          if ((ddCode[0] == null)) {
            {
              ddCode[0] = APDAttributeEnhancement.addDropdownEntry(attribute);
              ddCode[0].setCode(productRef[0] == null ? null : productRef[0].getCodeIdentifier());
            }
          }
          {
            // Every product entry gets sequence 0, overriding the sequence that addDropdownEntry
            // assigned. removeDropdownEntry relies on that value: an entry with sequence 0 is
            // removed without renumbering the others.
            ddCode[0].setSequence(0);
          }
          // Set the localized name and description for every language
          {
            {
              final Iterator<LanguageType> l = ForEachStatementTransformer.makeIterator(LocaleUtil.getAllLanguages(), true);
              if (l != null) {
                while (l.hasNext()) {
                  final LanguageType language = l.next();
                  {
                    final ILocale locale = LocaleUtil.toLanguage(language);
                    {
                      // Both the read from the product and the write to the entry happen while
                      // that language is current, so each language's name and description are
                      // copied across in turn.
                      LocaleUtil.runAsCurrentLanguage(locale, new GWRunnable() {
                        public void run() {
                          ddCode[0].setName(productRef[0] == null ? null : productRef[0].getName());
                          ddCode[0].setDescription(productRef[0] == null ? null : productRef[0].getDescription());
                          return;
                        }
                      });
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    /**
     * Null-safe equality: two nulls are equal, otherwise equals decides. A product with no code
     * identifier therefore matches an entry whose code is null.
     */
    private final boolean __extensionEquals(Object x, Object y) {
      return (x == y || (x != null && x.equals(y)));
    }

  }

  /**
   * Action run by sync for each typecode of a typelist. It escapes the code, rejects a code that
   * collides with an earlier one after escaping, finds or creates the matching entry, numbers it
   * from the shared counter and copies the typecode's localized display name and description.
   */
  public static class TypecodeProcedure extends Procedure1 {

    private final APDAttribute attribute;
    /**
     * One-element array holding the set of escaped codes already seen in this sync run. Every
     * invocation adds to the same set, so a collision is caught across typecodes.
     */
    private final HashSet[] escapedTypecodes;
    /**
     * Shared counter that sync starts at 1. Entries are numbered in the order the typekeys are
     * visited, so the third typecode gets sequence 3.
     */
    private final int[] seq;
    /**
     * Holds the typelist being synced. Here it supplies only the typelist name for the
     * duplicate-code message.
     */
    private final ITypeList[] typeLists;

    public TypecodeProcedure(APDAttribute attribute, HashSet[] escapedTypecodes, int[] seq, ITypeList[] typeLists) {
      this.attribute = attribute;
      this.escapedTypecodes = escapedTypecodes;
      this.seq = seq;
      this.typeLists = typeLists;
    }

    public final void invoke(Object o) {
      final TypeKey tk = (TypeKey) o;
      {
        // Replace '-', '.' and ':' in the typecode with '_'
        final String[] escapedCode = {(tk == null ? null : tk.getCode()).replaceAll("[-.:]", "_")};
        // HashSet.add returns false for a code already present. For example, "a.b" and "a-b" both
        // escape to "a_b", so the second one throws a DisplayableException naming the typelist and
        // "a_b", before any entry is touched.
        if (!escapedTypecodes[0].add(escapedCode[0])) {
          {
            {
              throw new DisplayableException(DisplayKey.get("Web.APDValidation.Attribute.DuplicateEscapedTypelistCodes", (typeLists[0] == null ? null : typeLists[0].getRelativeName()), escapedCode[0]));
            }
          }
        }
        final APDDropdownEntry[] ddCode = new APDDropdownEntry[1];
        final APDDropdownEntry[] codes = attribute == null ? null : attribute.getCodes();
        if (codes == null) {
          throw new NullPointerException();
        }
        // Existing entries are matched on the escaped code, because that is the form stored in the
        // entry's code when it is created below.
        ddCode[0] = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(codes, new Function1() {
          public Boolean invoke(Object o) {
            final APDDropdownEntry code = (APDDropdownEntry) o;
            return __extensionEquals(code == null ? null : code.getCode(), escapedCode[0]);
          }
        });
        if ((ddCode[0] == null)) {
          {
            ddCode[0] = APDAttributeEnhancement.addDropdownEntry(attribute);
            ddCode[0].setCode(escapedCode[0]);
          }
        }
        {
          // The counter overwrites the sequence of matched entries as well, so existing entries
          // are renumbered into typelist order on each sync.
          ddCode[0].setSequence(seq[0]);
        }
        // Set the localized name and description for every language
        {
          {
            final Iterator<LanguageType> l = ForEachStatementTransformer.makeIterator(LocaleUtil.getAllLanguages(), true);
            if (l != null) {
              while (l.hasNext()) {
                final LanguageType language = l.next();
                {
                  final ILocale locale = LocaleUtil.toLanguage(language);
                  {
                    // Display name and description are read from the typekey while each language
                    // is current, which gives one localized value per language.
                    LocaleUtil.runAsCurrentLanguage(locale, new GWRunnable() {
                      public void run() {
                        ddCode[0].setName(tk == null ? null : tk.getDisplayName());
                        ddCode[0].setDescription(tk == null ? null : tk.getDescription());
                        return;
                      }
                    });
                  }
                }
              }
            }
          }
        }
        // The counter moves only after a typecode has been fully handled. A duplicate throws
        // before this line and leaves the counter unchanged.
        seq[0] = seq[0] + 1;
      }
    }

    private final boolean __extensionEquals(Object x, Object y) {
      return (x == y || (x != null && x.equals(y)));
    }

  }

  /**
   * Swaps the target with the sibling whose sequence is exactly one lower. With sequences 1, 2, 3
   * and a target at 3, the target becomes 2 and the old 2 becomes 3. If no sibling has that
   * sequence (target first, or a gap), nothing changes.
   */
  public static void moveUp(APDAttribute target) {
    // A null target gives a null siblings array and so a NullPointerException. Types other than
    // field, exposure field and term make getSiblingAttributes throw IllegalStateException.
    final APDAttribute[] siblings = target == null ? null : getSiblingAttributes(target);
    if (siblings == null) {
      throw new NullPointerException();
    }
    // Only the first sibling with the wanted sequence is moved, so duplicate sequences leave the
    // other duplicates untouched. A null target sequence fails when it is unboxed for the
    // subtraction.
    APDAttribute previous = (APDAttribute) CoreArrayEnhancement.firstWhere(siblings,
        new Function1() {
          public Boolean invoke(Object o) {
            final APDAttribute sibling = (APDAttribute) o;
            return Objects.equals(sibling == null ? null : sibling.getSequence(),
                target.getSequence() - 1);
          }
        });
    // Both sequences are updated only after a neighbour was found, which keeps the sibling set
    // free of new duplicates.
    if (previous != null) {
      target.setSequence(target.getSequence() - 1);
      previous.setSequence(previous.getSequence() + 1);
    }
  }

  /**
   * Mirror of moveUp: the sibling one higher drops by one and the target rises by one. With
   * sequences 1, 2, 3 and a target at 1, the target becomes 2 and the old 2 becomes 1. A last
   * target stays put.
   */
  public static void moveDown(APDAttribute target) {
    final APDAttribute[] siblings = target == null ? null : getSiblingAttributes(target);
    if (siblings == null) {
      throw new NullPointerException();
    }
    APDAttribute next = (APDAttribute) CoreArrayEnhancement.firstWhere(siblings,
        new Function1() {
          public Boolean invoke(Object o) {
            final APDAttribute sibling = (APDAttribute) o;
            return Objects.equals(sibling == null ? null : sibling.getSequence(),
                target.getSequence() + 1);
          }
        });
    if (next != null) {
      next.setSequence(next.getSequence() - 1);
      target.setSequence(target.getSequence() + 1);
    }
  }

  /**
   * Return the list of all "other attributes" for this Attribute: the fields of its exposure, the terms of its clause
   * or the fields of its coverable. Since these attributes all have a getSequence() method, they are logically
   * interchangeable
   *
   * @return the list of sibling attributes, as an array
   * @throws IllegalStateException if the attribute is of none of these types
   */
  public static APDAttribute[] getSiblingAttributes(APDAttribute target) {
    // The exact runtime type is compared for equality instead of using instanceof. A null target
    // is given the void type, matches no branch and ends in the IllegalStateException below.
    IType type = target == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(target);
    APDAttribute[] answer = null;
    // An exposure field's siblings are all fields of its exposure, itself included. A missing
    // exposure yields a null array.
    if (BeanAccess.areValuesEqual(type, exposureFieldType())) {
      final APDExposureField f = (APDExposureField) target;
      final APDExposure exposure = f == null ? null : f.getExposure();
      answer = exposure == null ? null : exposure.getFields();
    } else if (BeanAccess.areValuesEqual(type, termType())) {
      final APDTerm t = (APDTerm) target;
      final APDClause clause = t == null ? null : t.getClause();
      answer = clause == null ? null : clause.getTerms();
    } else if (BeanAccess.areValuesEqual(type, fieldType())) {
      final APDField f = (APDField) target;
      final APDCoverable coverable = f == null ? null : f.getCoverable();
      answer = coverable == null ? null : coverable.getFields();
    } else {
      throw new IllegalStateException("Unknown type of APDAttribute \"" + type + "\"");
    }

    return answer;
  }

  // ---------------------------------------------------------------------
  // Entity type lookups

  private static IType fieldType() {
    // Each of these helpers resolves an entity type by its full name on every call. The results
    // are compared with runtime types or wrapped in LazyTypeResolver for the array enhancements.
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  private static IType exposureType() {
    return TypeSystem.getByFullName("entity.APDExposure", "_default_");
  }

  private static IType exposureFieldType() {
    return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  private static IType clauseType() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType termType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }


/**
 * Static helpers applied to an APDAttribute, where thiz is the attribute being asked about; each
 * nested class is a predicate handed to CoreArrayEnhancement.hasMatch.
 */

  /**
   * Predicate that matches an attribute whose sequence directly precedes the owner's sequence.
   */
  public static class PreviousSequenceMatcher extends Function1 {
    /**
     * The attribute whose sequence, minus one, is looked for.
     */
    private final APDAttribute owner;

    public PreviousSequenceMatcher(APDAttribute owner) {
      this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
      APDAttribute attribute = (APDAttribute) o;
      Integer sequence = attribute == null ? null : attribute.getSequence();
      // The owner's sequence is unboxed here, so a null owner or a null owner sequence throws. An
      // owner at 4 matches attributes at 3.
      Integer previousSequence = (owner == null ? null : owner.getSequence()).intValue() - 1;
      // The identity test only settles the same-object and both-null cases. compareTo decides
      // equal values, since boxed Integers outside the small cache are distinct objects.
      return sequence == previousSequence
          || sequence != null && previousSequence != null && sequence.compareTo(previousSequence) == 0;
    }
  }

  /**
   * Returns true if the attribute is used as a condition in the rules of one of its peers.
   */
  public static Boolean isUsedToConditionPeer(APDAttribute thiz) {
    // A field counts as used when another field of its coverable, or any clause of that coverable,
    // has a rule condition on it. Exposure fields and terms are checked only against the other
    // members of their exposure or clause. All other types, and null, give false.
    IType type = thiz == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(thiz);
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
      APDField field = (APDField) thiz;
      APDCoverable coverable = field == null ? null : field.getCoverable();
      APDField[] fields = coverable == null ? null : coverable.getFields();
      // The resolver supplies the element type that hasMatch needs for the fields array.
      // FieldUsesOwnerInCondition then tests one peer field at a time.
      LazyTypeResolver fieldResolver = new LazyTypeResolver(APDAttributeEnhancement::peerFieldType);
      FieldUsesOwnerInCondition fieldMatcher = new FieldUsesOwnerInCondition(thiz);
      if (fields == null) {
        throw new NullPointerException();
      }
      // hasMatch stops at the first peer whose rule conditions point at this field. A null result
      // is read as false just below.
      Boolean usedByField = CoreArrayEnhancement.hasMatch(fields, fieldResolver, fieldMatcher);
      // A hit among peer fields returns at once, so the clauses are searched only when no field
      // depends on this one.
      if (usedByField == null ? false : usedByField.booleanValue()) {
        return true;
      }
      APDField clauseField = (APDField) thiz;
      APDCoverable clauseCoverable = clauseField == null ? null : clauseField.getCoverable();
      // A coverable without a clauses array ends in the NullPointerException below rather than a
      // false answer.
      APDClause[] clauses = clauseCoverable == null ? null : clauseCoverable.getClauses();
      LazyTypeResolver clauseResolver = new LazyTypeResolver(APDAttributeEnhancement::peerClauseType);
      ClauseUsesOwnerInCondition clauseMatcher = new ClauseUsesOwnerInCondition(thiz);
      if (clauses == null) {
        throw new NullPointerException();
      }
      // A clause is never the attribute itself, so no self-exclusion is needed on this path.
      Boolean usedByClause = CoreArrayEnhancement.hasMatch(clauses, clauseResolver, clauseMatcher);
      return usedByClause == null ? false : usedByClause.booleanValue();
    }
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
      APDExposureField field = (APDExposureField) thiz;
      APDExposure exposure = field == null ? null : field.getExposure();
      APDExposureField[] fields = exposure == null ? null : exposure.getFields();
      LazyTypeResolver fieldResolver = new LazyTypeResolver(APDAttributeEnhancement::peerExposureFieldType);
      ExposureFieldUsesOwnerInCondition fieldMatcher = new ExposureFieldUsesOwnerInCondition(thiz);
      if (fields == null) {
        throw new NullPointerException();
      }
      // Exposure fields are compared only with the fields of their own exposure, not with other
      // exposures or clauses.
      return CoreArrayEnhancement.hasMatch(fields, fieldResolver, fieldMatcher);
    }
    if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
      APDTerm term = (APDTerm) thiz;
      APDClause clause = term == null ? null : term.getClause();
      APDTerm[] terms = clause == null ? null : clause.getTerms();
      LazyTypeResolver termResolver = new LazyTypeResolver(APDAttributeEnhancement::peerTermType);
      TermUsesOwnerInCondition termMatcher = new TermUsesOwnerInCondition(thiz);
      if (terms == null) {
        throw new NullPointerException();
      }
      // Terms are compared only with the other terms of their clause.
      return CoreArrayEnhancement.hasMatch(terms, termResolver, termMatcher);
    }
    // Core attributes and any other type reach this line and are reported as unused.
    return false;
  }

  private static IType attributeRuleTypeForExposureField() {
    // Each of these resolvers names the element type for one step of a loadArrays chain in
    // getDependentRuleConditions. Helpers with the same target type differ only in which branch
    // uses them.
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType ruleElementTypeForExposureField() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForExposureField() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType termTypeForTerm() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  private static IType attributeRuleTypeForTerm() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType ruleElementTypeForTerm() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForTerm() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType attributeRuleTypeForFieldConditions() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType ruleElementTypeForFieldConditions() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForFieldConditions() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType clauseRuleTypeForClauseConditions() {
    return TypeSystem.getByFullName("entity.APDClauseRule", "_default_");
  }

  private static IType ruleElementTypeForClauseConditions() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForClauseConditions() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType termTypeForTermConditions() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  private static IType attributeRuleTypeForTermConditions() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType ruleElementTypeForTermConditions() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForTermConditions() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  private static IType exposureFieldTypeForExposureConditions() {
    return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  private static IType attributeRuleTypeForExposureConditions() {
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
  }

  private static IType ruleElementTypeForExposureConditions() {
    return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
  }

  private static IType ruleConditionTypeForExposureConditions() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another field
   * based on that field's rules.
   */
  public static class FieldUsesOwnerInCondition extends Function1 {
    /**
     * The attribute looked for in the peers' rule conditions.
     */
    private final APDAttribute owner;

    public FieldUsesOwnerInCondition(APDAttribute owner) {
      this.owner = owner;
    }

    private IType ruleElementType() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType ruleConditionType() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType attributeType() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDField field = (APDField) o;
      APDField self = (APDField) owner;
      boolean used;
      // The owner's own field is skipped, so conditions in its own rules do not count as a peer
      // using it. A null on either side also enters the search.
      if (field != self && (field == null || self == null || !field.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::ruleElementType);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::ruleConditionType);
        // A peer field without a rules array throws NullPointerException instead of counting as
        // unused.
        APDAttributeRule[] rules = field == null ? null : field.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        // From each rule, loadArrays follows RuleElements and then RuleConditions and returns the
        // conditions it reaches. The two resolvers give the element types of those two steps.
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        // A null condition list becomes an empty array, and hasMatch on it answers false.
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          // The array is sized to the list. index starts at -1 and is raised before each store, so
          // the first condition lands at slot 0.
          attributes = new APDAttribute[conditions.size()];
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              // Conditions without an attribute leave a null slot. OwnerMatcher counts that slot
              // as a match only when the owner itself is null.
              attributes[index] = condition == null ? null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::attributeType);
        // OwnerMatcher is an inner class that reads this predicate's owner, so no argument is
        // needed.
        OwnerMatcher matcher = new OwnerMatcher();
        if (attributes == null) {
          throw new NullPointerException();
        }
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        // A null answer from hasMatch is read as not used.
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner field itself.
     */
    public class OwnerMatcher extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        APDField field = (APDField) owner;
        // Null-safe equality between the condition's attribute and the owner field.
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on a clause
   * based on the clause's rules.
   */
  public static class ClauseUsesOwnerInCondition extends Function1 {
    /**
     * The field looked for in the clause rules' conditions. isUsedToConditionPeer builds this
     * predicate only in its APDField branch.
     */
    private final APDAttribute owner;

    public ClauseUsesOwnerInCondition(APDAttribute owner) {
      this.owner = owner;
    }

    private IType ruleElementType() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType ruleConditionType() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType attributeType() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      // Every clause is searched, because a clause can never be the owner field.
      APDClause clause = (APDClause) o;
      LazyTypeResolver elementResolver = new LazyTypeResolver(this::ruleElementType);
      LazyTypeResolver conditionResolver = new LazyTypeResolver(this::ruleConditionType);
      APDClauseRule[] rules = clause == null ? null : clause.getRules();
      if (rules == null) {
        throw new NullPointerException();
      }
      // Clause rules are APDClauseRule, so the first step of the chain is taken from that type's
      // RuleElements. The remaining steps are the same as for field rules.
      List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
          new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClauseRule", "_default_"), "RuleElements"),
          new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
      APDAttribute[] attributes;
      // A null list becomes an empty array, which gives a false answer.
      if (conditions == null) {
        attributes = new APDAttribute[0];
      } else {
        attributes = new APDAttribute[conditions.size()];
        Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
        int index = -1;
        if (iterator != null) {
          while (iterator.hasNext()) {
            APDRuleCondition condition = (APDRuleCondition) iterator.next();
            index++;
            attributes[index] = condition == null ? null : condition.getAttribute();
          }
        }
      }
      LazyTypeResolver attributeResolver = new LazyTypeResolver(this::attributeType);
      OwnerMatcher matcher = new OwnerMatcher();
      if (attributes == null) {
        throw new NullPointerException();
      }
      // The hasMatch answer is returned as is, with no null-to-false step as in the field
      // predicate.
      return CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
    }

    /**
     * Matches the owner field itself.
     */
    public class OwnerMatcher extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because ClauseUsesOwnerInCondition is only built in the APDField branch.
        APDField field = (APDField) owner;
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another exposure field
   * based on that field's rules.
   */
  public static class ExposureFieldUsesOwnerInCondition extends Function1 {
    /**
     * The exposure field looked for in its sibling exposure fields' rule conditions.
     */
    private final APDAttribute owner;

    public ExposureFieldUsesOwnerInCondition(APDAttribute owner) {
      this.owner = owner;
    }

    private IType ruleElementType() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType ruleConditionType() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType attributeType() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDExposureField field = (APDExposureField) o;
      APDExposureField self = (APDExposureField) owner;
      boolean used;
      // The owner exposure field's own rules are skipped, so only other exposure fields can make
      // it count as used.
      if (field != self && (field == null || self == null || !field.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::ruleElementType);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::ruleConditionType);
        APDAttributeRule[] rules = field == null ? null : field.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        // Gathers conditions by following RuleElements and then RuleConditions from each of the
        // peer's attribute rules.
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          attributes = new APDAttribute[conditions.size()];
          // Fills the array in list order, using the same pre-increment index pattern as the field
          // predicate.
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              attributes[index] = condition == null ? null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::attributeType);
        OwnerMatcher matcher = new OwnerMatcher();
        if (attributes == null) {
          throw new NullPointerException();
        }
        // A null hasMatch answer counts as not used.
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner exposure field itself.
     */
    public class OwnerMatcher extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because this matcher lives inside ExposureFieldUsesOwnerInCondition, which is only built for
        // exposure fields.
        APDExposureField field = (APDExposureField) owner;
        return attribute == field || attribute != null && field != null && attribute.equals(field);
      }
    }
  }

  /**
   * Predicate that returns true if the owner attribute is used as a condition on another term
   * based on that term's rules.
   */
  public static class TermUsesOwnerInCondition extends Function1 {
    /**
     * The term looked for in the other terms' rule conditions.
     */
    private final APDAttribute owner;

    public TermUsesOwnerInCondition(APDAttribute owner) {
      this.owner = owner;
    }

    private IType ruleElementType() {
      return TypeSystem.getByFullName("entity.APDRuleElement", "_default_");
    }

    private IType ruleConditionType() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }

    private IType attributeType() {
      return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
    }

    @Override
    public final Object invoke(Object o) {
      APDTerm term = (APDTerm) o;
      APDTerm self = (APDTerm) owner;
      boolean used;
      // The owner term is excluded, so a term whose own rules test itself is not reported.
      if (term != self && (term == null || self == null || !term.equals(self))) {
        LazyTypeResolver elementResolver = new LazyTypeResolver(this::ruleElementType);
        LazyTypeResolver conditionResolver = new LazyTypeResolver(this::ruleConditionType);
        APDAttributeRule[] rules = term == null ? null : term.getRules();
        if (rules == null) {
          throw new NullPointerException();
        }
        // Same chain as for fields: rule, then RuleElements, then RuleConditions.
        List conditions = APDContentBridge.loadArrays(elementResolver, conditionResolver, CoreArrayEnhancement.toList(rules),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
            new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
        APDAttribute[] attributes;
        if (conditions == null) {
          attributes = new APDAttribute[0];
        } else {
          attributes = new APDAttribute[conditions.size()];
          Iterator iterator = ForEachStatementTransformer.makeIterator(conditions, false);
          int index = -1;
          if (iterator != null) {
            while (iterator.hasNext()) {
              APDRuleCondition condition = (APDRuleCondition) iterator.next();
              index++;
              attributes[index] = condition == null ? null : condition.getAttribute();
            }
          }
        }
        LazyTypeResolver attributeResolver = new LazyTypeResolver(this::attributeType);
        OwnerMatcher matcher = new OwnerMatcher();
        if (attributes == null) {
          throw new NullPointerException();
        }
        // The result is true as soon as any gathered condition points at the owner term.
        Boolean matched = CoreArrayEnhancement.hasMatch(attributes, attributeResolver, matcher);
        used = matched == null ? false : matched.booleanValue();
      } else {
        used = false;
      }
      return used;
    }

    /**
     * Matches the owner term itself.
     */
    public class OwnerMatcher extends Function1 {
      @Override
      public final Object invoke(Object o) {
        APDAttribute attribute = (APDAttribute) o;
        // The cast holds because this matcher lives inside TermUsesOwnerInCondition, which is only built for
        // terms.
        APDTerm term = (APDTerm) owner;
        return attribute == term || attribute != null && term != null && attribute.equals(term);
      }
    }
  }

   /**
    * Returns every rule condition whose attribute is this attribute, with the search scope chosen
    * by runtime type. Exposure field: rules of all fields of its exposure. Term: term rules on the
    * clauses of its coverable and all descendants. Core attribute or field: field, clause, term
    * and exposure-field rules across that coverable tree. Anything else, null included, gives an
    * empty list.
    */
   public static List<APDRuleCondition> getDependentRuleConditions(APDAttribute attribute) {
      IType type = attribute == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(attribute);
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
         // Conditions on the rules of all fields of the owning exposure that point at this field
         APDExposureField field = (APDExposureField)attribute;
         APDExposure exposure = field == null ? null : field.getExposure();
         APDExposureField[] fields = exposure == null ? null : exposure.getFields();
         // Three resolvers match the three property steps: each field's Rules, then RuleElements,
         // then RuleConditions. The exposure field's own rules are included in the search.
         List list = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForExposureField), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForExposureField), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForExposureField), CoreArrayEnhancement.toList(fields),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposureField", "_default_"), "Rules"),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
               new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
         // Only conditions whose attribute equals this one are kept. Conditions in other
         // coverables are not searched on this path.
         return CoreIterableEnhancement.where(list, new SameExposureConditionFilter(attribute));
      } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
         // Conditions on the rules of the clause terms of the coverable and all of its child coverables
         APDCoverable coverable = getCoverable(attribute);
         // The coverable comes first, followed by all of its descendants, so conditions are listed
         // from the top of the tree down.
         List children = new ArrayList();
         children.add(coverable);
         APDCoverable[] childCoverables = coverable == null ? null : APDCoverableEnhancement.getAllChildCoverables(coverable);
         children.addAll(CoreArrayEnhancement.toList(childCoverables));
         List conditions = new ArrayList();
         Iterator iterator = ForEachStatementTransformer.makeIterator(children, true);
         if (iterator != null) {
            while (iterator.hasNext()) {
               APDCoverable child = (APDCoverable)iterator.next();
               APDClause[] clauses = child == null ? null : child.getClauses();
               // For each coverable, the chain runs clause Terms, term Rules, RuleElements,
               // RuleConditions. It therefore needs four resolvers, one for the elements of each
               // step.
               List list = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::termTypeForTerm), new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForTerm), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForTerm), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForTerm), CoreArrayEnhancement.toList(clauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               // Conditions are appended per coverable in tree order. A coverable whose terms have
               // no matching condition adds nothing.
               conditions.addAll(CoreIterableEnhancement.where(list, new ClauseTermConditionFilter(attribute)));
            }
         }

         return conditions;
      } else if (!BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_")) && !BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
         return new ArrayList();
      } else {
         // Conditions on field, clause, clause term and exposure field rules of the coverable and all of its child coverables
         APDCoverable coverable = getCoverable(attribute);
         // As in the term branch, the coverable is searched first and then all of its descendants.
         List children = new ArrayList();
         children.add(coverable);
         APDCoverable[] childCoverables = coverable == null ? null : APDCoverableEnhancement.getAllChildCoverables(coverable);
         children.addAll(CoreArrayEnhancement.toList(childCoverables));
         List conditions = new ArrayList();
         Iterator iterator = ForEachStatementTransformer.makeIterator(children, true);
         if (iterator != null) {
            while (iterator.hasNext()) {
               APDCoverable child = (APDCoverable)iterator.next();

               // Field rules of this coverable: Rules, RuleElements, RuleConditions.
               APDField[] fields = child == null ? null : child.getFields();
               List fieldConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForFieldConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForFieldConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForFieldConditions), CoreArrayEnhancement.toList(fields),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               conditions.addAll(CoreIterableEnhancement.where(fieldConditions, new FieldConditionFilter(attribute)));

               // Clause rules of this coverable: Rules, RuleElements, RuleConditions, starting
               // from APDClauseRule.
               APDClause[] clauses = child == null ? null : child.getClauses();
               List clauseConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::clauseRuleTypeForClauseConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForClauseConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForClauseConditions), CoreArrayEnhancement.toList(clauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClauseRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               conditions.addAll(CoreIterableEnhancement.where(clauseConditions, new ClauseConditionFilter(attribute)));

               // The clauses are read again for the term chain, which goes one level deeper
               // through Terms before reaching the term rules.
               APDClause[] termClauses = child == null ? null : child.getClauses();
               List termConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::termTypeForTermConditions), new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForTermConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForTermConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForTermConditions), CoreArrayEnhancement.toList(termClauses),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               conditions.addAll(CoreIterableEnhancement.where(termConditions, new TermConditionFilter(attribute)));

               // Exposure-field rules go through each exposure's Fields. For each coverable the
               // results are appended in this order: field, clause, term, then exposure-field
               // conditions.
               APDExposure[] exposures = child == null ? null : child.getExposures();
               List exposureConditions = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::exposureFieldTypeForExposureConditions), new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForExposureConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleElementTypeForExposureConditions), new LazyTypeResolver(APDAttributeEnhancement::ruleConditionTypeForExposureConditions), CoreArrayEnhancement.toList(exposures),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposure", "_default_"), "Fields"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"), "RuleElements"),
                     new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDRuleElement", "_default_"), "RuleConditions"));
               conditions.addAll(CoreIterableEnhancement.where(exposureConditions, new ExposureFieldConditionFilter(attribute)));
            }
         }

         return conditions;
      }
   }

   private static IType attributeRuleTypeForFieldRules() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   private static IType clauseRuleTypeForClauseRules() {
      return TypeSystem.getByFullName("entity.APDClauseRule", "_default_");
   }

   private static IType termTypeForTermRules() {
      return TypeSystem.getByFullName("entity.APDTerm", "_default_");
   }

   private static IType attributeRuleTypeForTermRules() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   private static IType exposureFieldTypeForExposureFieldRules() {
      return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
   }

   private static IType attributeRuleTypeForExposureFieldRules() {
      return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
   }

   /**
    * Keeps the rule conditions whose attribute equals the given attribute. The other condition
    * filters below repeat this test for the other search paths.
    */
   public static class SameExposureConditionFilter extends Function1 {
      static {
         // Runs manifold's Bootstrap.init once, when the class is initialized and before any
         // instance filters a list.
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public SameExposureConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Null-safe equality. A condition without an attribute matches only when the given
         // attribute is null too.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as SameExposureConditionFilter, used for clause-term conditions in the APDTerm
    * branch.
    */
   public static class ClauseTermConditionFilter extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public ClauseTermConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Keeps the term-rule conditions that point at the given term.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as SameExposureConditionFilter, used for field rule conditions.
    */
   public static class FieldConditionFilter extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public FieldConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Keeps the field-rule conditions that point at the given attribute.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as SameExposureConditionFilter, used for clause rule conditions.
    */
   public static class ClauseConditionFilter extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public ClauseConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Keeps the clause-rule conditions that point at the given attribute.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as SameExposureConditionFilter, used for clause-term rule conditions in the core
    * attribute and field branch.
    */
   public static class TermConditionFilter extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public TermConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Keeps the term-rule conditions from the core-attribute and field search that point at
         // the given attribute.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }

   /**
    * This is the same predicate as SameExposureConditionFilter, used for exposure field rule conditions.
    */
   public static class ExposureFieldConditionFilter extends Function1 {
      static {
         Bootstrap.init();
      }

      private final APDAttribute attribute;

      public ExposureFieldConditionFilter(APDAttribute attribute) {
         this.attribute = attribute;
      }

      @Override
      public final Object invoke(Object o) {
         APDRuleCondition condition = (APDRuleCondition)o;
         APDAttribute conditionAttribute = condition == null ? null : condition.getAttribute();
         // Keeps the exposure-field rule conditions that point at the given attribute.
         return conditionAttribute == this.attribute || conditionAttribute != null && this.attribute != null && conditionAttribute.equals(this.attribute);
      }
   }



  /**
   * @return the rules of the product line and all its child coverables whose default calculated value references this attribute
   */
  public static List<APDRule> getDependentCalculatedValueRules(APDAttribute $that$) {
    // The search starts from the whole product line, not just the attribute's own coverable, so
    // rules anywhere under the line are inspected. An attribute that reaches no product line leads
    // to a search over a list holding only null.
    APDCoverable coverable = $that$ == null ? null : getCoverable($that$);
    APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    List rootAndChildCoverables = new ArrayList<>();
    // The product line itself comes first, then all of its child coverables.
    rootAndChildCoverables.add(productLine);
    rootAndChildCoverables.addAll(CoreArrayEnhancement.toList(productLine == null ? null : APDCoverableEnhancement.getAllChildCoverables(productLine)));
    // Shared check whether a rule's default calculated value references this attribute
    IFunction1[] thisAttributeIsReferencedBy = new IFunction1[1];
    // One check object serves all four filters below. Each filter calls it through slot 0 of the
    // shared array.
    thisAttributeIsReferencedBy[0] = new CalculatedValueReferenceCheck($that$);
    List rulesToReturn = new ArrayList<>();
    Iterator iterator = ForEachStatementTransformer.makeIterator(rootAndChildCoverables, true);
    if (iterator != null) {
      while (iterator.hasNext()) {
        APDCoverable rootOrChild = (APDCoverable) iterator.next();
        // Field rules of each coverable, reached through Rules.
        List fieldRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForFieldRules), CoreArrayEnhancement.toList(rootOrChild == null ? null : rootOrChild.getFields()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(fieldRules, new FieldRuleReferenceFilter($that$, thisAttributeIsReferencedBy)));
        // Clause rules of each coverable, reached through Rules on the clauses.
        List clauseRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::clauseRuleTypeForClauseRules), CoreArrayEnhancement.toList(rootOrChild == null ? null : rootOrChild.getClauses()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(clauseRules, new ClauseRuleReferenceFilter($that$, thisAttributeIsReferencedBy)));
        // Term rules, reached from the clauses through Terms and then Rules.
        List termRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::termTypeForTermRules), new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForTermRules), CoreArrayEnhancement.toList(rootOrChild == null ? null : rootOrChild.getClauses()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(termRules, new TermRuleReferenceFilter($that$, thisAttributeIsReferencedBy)));
        // Exposure-field rules, reached through each exposure's Fields and then Rules. Per
        // coverable the results follow the order field, clause, term, exposure-field rules.
        List exposureFieldRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::exposureFieldTypeForExposureFieldRules), new LazyTypeResolver(APDAttributeEnhancement::attributeRuleTypeForExposureFieldRules), CoreArrayEnhancement.toList(rootOrChild == null ? null : rootOrChild.getExposures()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposure", "_default_"), "Fields"), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(exposureFieldRules, new ExposureFieldRuleReferenceFilter($that$, thisAttributeIsReferencedBy)));
      }
    }
    return rulesToReturn;
  }

  /**
   * @param entry          - when set, only the conditions on this dropdown entry are considered
   * @param throwException - throw exception instead of return the conflict message
   * @return String
   */
  public static String checkForDependentRuleConditions(APDAttribute $that$, APDDropdownEntry entry, boolean throwException) {
    // The entry is held in a one-element array so OtherEntryConditionFilter reads the same slot.
    APDDropdownEntry[] code = {entry};
    List dependentConditions = $that$ == null ? null : getDependentRuleConditions($that$);
    String label = $that$ == null ? null : $that$.getLabel();
    // With an entry given, conditions on other entries are dropped and the message names the entry
    // instead of the attribute. Say conditions test entries A and B and A is being removed: only
    // A's conditions remain listed. Conditions with no code value are dropped as well.
    if (code[0] != null) {
      CoreIterableEnhancement.removeWhere(dependentConditions, new OtherEntryConditionFilter($that$, code));
      label = code[0] == null ? null : code[0].getName();
    }
    // The empty string is the "no conflict" answer that checkIfRemovable tests for.
    String conflictMessage = "";
    // Each remaining condition is turned into the display info of its rule element.
    List dependentConditionLabels = CoreIterableEnhancement.map(dependentConditions, new ConditionDisplayInfoMapper($that$));
    Boolean hasLabels = dependentConditionLabels == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(dependentConditionLabels, ClassLazyTypeResolver.String);
    if (hasLabels == null ? false : hasLabels.booleanValue()) {
      // The message is the localized heading followed by one "- " line per condition. Two labels X
      // and Y give heading + "\n- X\n- Y".
      conflictMessage = DisplayKey.get("Web.APDRule.Remove.DependentConditions", label) + "\n- " + CoreIterableEnhancement.join(dependentConditionLabels, "\n- ");
      // removeDropdownEntry passes true so a conflict aborts the removal. checkIfRemovable passes
      // false so the message can be gathered with the others.
      if (throwException) {
        throw new DisplayableException(conflictMessage);
      }
    }
    return conflictMessage;
  }

  /**
   * Answers whether a rule's default calculated value has this attribute among its function
   * arguments.
   */
  public static class CalculatedValueReferenceCheck extends Function1 {

    final private APDAttribute attribute;

    static {
      Bootstrap.init();
    }

    public CalculatedValueReferenceCheck(final APDAttribute $that$) {
      this.attribute = $that$;
    }

    private IType referenceType() {
      return TypeSystem.getByFullName("entity.APDReference", "_default_");
    }

    @Override
    public final Object invoke(final Object o) {
      APDRule rule = (APDRule) o;
      // Rules without a default calculated value never reference the attribute.
      if ((rule == null ? null : rule.getDefaultCalculatedValue()) == null) {
        return false;
      }
      APDFunctionOperand defaultCalculatedValue = rule == null ? null : rule.getDefaultCalculatedValue();
      APDReference[] references = defaultCalculatedValue == null ? null : defaultCalculatedValue.getFunctionArguments();
      // hasMatch stops at the first reference to the attribute. A null result is read as false.
      Boolean matched = CoreArrayEnhancement.hasMatch(references, new LazyTypeResolver(this::referenceType), new AttributeReferenceMatcher());
      return matched == null ? false : matched.booleanValue();
    }

    /**
     * Inner class, so it compares each reference's attribute with the enclosing check's attribute.
     */
    public class AttributeReferenceMatcher extends Function1 {

      static {
        Bootstrap.init();
      }

      @Override
      public final Object invoke(final Object o) {
        APDReference ref = (APDReference) o;
        APDAttribute referencedAttribute = ref == null ? null : ref.getAttribute();
        // Null-safe equality between the referenced attribute and the attribute being checked.
        return referencedAttribute == attribute || referencedAttribute != null && attribute != null && referencedAttribute.equals(attribute);
      }
    }
  }

  public static class FieldRuleReferenceFilter extends Function1 {

    /**
     * The shared array filled by getDependentCalculatedValueRules. Slot 0 holds the
     * calculated-value check.
     */
    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public FieldRuleReferenceFilter(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      // Delegates to the shared check and unboxes its Boolean answer.
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class ClauseRuleReferenceFilter extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public ClauseRuleReferenceFilter(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDClauseRule rule = (APDClauseRule) o;
      // Clause rules are checked by the same shared calculated-value check.
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class TermRuleReferenceFilter extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public TermRuleReferenceFilter(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      // Term rules are checked by the same shared calculated-value check.
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class ExposureFieldRuleReferenceFilter extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public ExposureFieldRuleReferenceFilter(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      // Exposure-field rules are checked by the same shared calculated-value check.
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  /**
   * True for conditions whose code value differs from the given dropdown entry.
   */
  public static class OtherEntryConditionFilter extends Function1 {

    /**
     * Same one-element array that checkForDependentRuleConditions built, read at each invocation.
     */
    final private APDDropdownEntry[] code;

    static {
      Bootstrap.init();
    }

    public OtherEntryConditionFilter(final APDAttribute $that$, final APDDropdownEntry[] code) {
      this.code = code;
    }

    @Override
    public final Object invoke(final Object o) {
      APDRuleCondition condition = (APDRuleCondition) o;
      APDDropdownEntry codeValue = condition == null ? null : condition.getCodeValue();
      APDDropdownEntry entry = code[0];
      // True, so removed by removeWhere, when the condition's code value is not the given entry. A
      // condition with no code value differs from a non-null entry, so it is also removed.
      return codeValue != entry && (codeValue == null || entry == null || !codeValue.equals(entry));
    }
  }

  public static class ConditionDisplayInfoMapper extends Function1 {

    static {
      Bootstrap.init();
    }

    public ConditionDisplayInfoMapper(final APDAttribute $that$) {
    }

    @Override
    public final Object invoke(final Object o) {
      APDRuleCondition ruleCond = (APDRuleCondition) o;
      APDRuleElement ruleElement = ruleCond == null ? null : ruleCond.getRuleElement();
      // The label comes from the condition's rule element. A condition with no element maps to
      // null.
      return ruleElement == null ? null : APDRuleElementEnhancement.getDisplayInfo(ruleElement);
    }
  }

  /**
   * Lists the rules anywhere under the product line whose default calculated value references this
   * attribute, under a localized heading. Returns the empty string when there are none.
   */
  static String checkForCalculatedValueReferences(APDAttribute $that$) {
    List referencingRules = $that$ == null ? null : getDependentCalculatedValueRules($that$);
    List referencingRuleLabels = CoreIterableEnhancement.map(referencingRules, new RuleDisplayInfoMapper($that$));
    Boolean hasLabels = referencingRuleLabels == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(referencingRuleLabels, ClassLazyTypeResolver.String);
    if (hasLabels == null ? false : hasLabels.booleanValue()) {
      // Same layout as the condition message: heading, then one "- " line per rule.
      return DisplayKey.get("Web.APDRule.Remove.DependentReferences", $that$ == null ? null : $that$.getLabel()) + "\n- " + CoreIterableEnhancement.join(referencingRuleLabels, "\n- ");
    } else {
      return "";
    }
  }

  public static class RuleDisplayInfoMapper extends Function1 {

    static {
      Bootstrap.init();
    }

    public RuleDisplayInfoMapper(final APDAttribute $that$) {
    }

    @Override
    public final Object invoke(final Object o) {
      APDRule rule = (APDRule) o;
      APDRuleType ruleType = rule == null ? null : rule.getRuleType();
      // The label combines the rule type's display name with the name of the rule's owner, through
      // the display key.
      return DisplayKey.get("Web.APDRule.DisplayInfo", ruleType == null ? null : ruleType.getDisplayName(), rule == null ? null : APDRuleEnhancement.getOwnerDisplayName(rule));
    }
  }

  /**
   * Returns a message only for a typekey attribute with a typelist drop-down that other attributes
   * take entries from. For any other type the answer is the empty string, even though dependents
   * are gathered and labelled first.
   */
  static String checkForTypelistReferences(APDAttribute $that$) {
    List dependents = $that$ == null ? null : getTypelistDependents($that$);
    List dependentLabels = CoreIterableEnhancement.map(dependents, new QualifiedLabelMapper($that$));
    APDFieldType fieldType = $that$ == null ? null : $that$.getType();
    // The typekey is compared by identity and then by equals, so a null type simply fails the
    // test.
    if (fieldType == APDFieldType.TC_TYPEKEY || fieldType != null && fieldType.equals(APDFieldType.TC_TYPEKEY)) {
      APDDropDownType dropDownType = $that$ == null ? null : $that$.getDropDownType();
      if (dropDownType == APDDropDownType.TC_TYPELIST || dropDownType != null && dropDownType.equals(APDDropDownType.TC_TYPELIST)) {
        Boolean hasDependents = dependentLabels == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(dependentLabels, ClassLazyTypeResolver.String);
        if (hasDependents == null ? false : hasDependents.booleanValue()) {
          return DisplayKey.get("Web.APDAttribute.Remove.TypelistDependentAttributes", $that$ == null ? null : $that$.getLabel()) + "\n- " + CoreIterableEnhancement.join(dependentLabels, "\n- ");
        }
      }
    }
    return "";
  }


    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class QualifiedLabelMapper extends Function1 {
        static {
            Bootstrap.init();
        }

        public QualifiedLabelMapper(APDAttribute apdAttribute) {
            super();
        }

        @Override
        public final Object invoke(Object o) {
            APDAttribute qualifiedAttribute = (APDAttribute) o;
            // Each dependent is shown as "Owner:Label" through getQualifiedLabel.
            return qualifiedAttribute == null ? null : getQualifiedLabel(qualifiedAttribute);
        }
    }

    /**
     * Gathers all three removal checks and throws one DisplayableException that carries every
     * non-empty message. It returns normally when nothing blocks removal.
     */
    public static void checkIfRemovable(APDAttribute apdAttribute) {
        if (apdAttribute == null) {
            throw new NullPointerException();
        }
        // A null entry means every condition on the attribute counts. false makes the check return
        // its message instead of throwing.
        String dependentRuleConditionMessage = checkForDependentRuleConditions(apdAttribute, null, false);
        String calculatedValueReferencesMessage = checkForCalculatedValueReferences(apdAttribute);
        String typelistReferencesMessage = checkForTypelistReferences(apdAttribute);
        List<String> messages = new ArrayList<>();
        // Empty messages are skipped, so the exception lists only the checks that found something.
        if (dependentRuleConditionMessage != null && CoreStringEnhancement.isHasContent(dependentRuleConditionMessage)) {
            messages.add(dependentRuleConditionMessage);
        }
        if (calculatedValueReferencesMessage != null
                && CoreStringEnhancement.isHasContent(calculatedValueReferencesMessage)) {
            messages.add(calculatedValueReferencesMessage);
        }
        if (typelistReferencesMessage != null && CoreStringEnhancement.isHasContent(typelistReferencesMessage)) {
            messages.add(typelistReferencesMessage);
        }
        if (CoreIterableEnhancement.isHasElements(messages, ClassLazyTypeResolver.String)) {
            // The messages go in as an array in the order rule conditions, calculated values,
            // typelist dependents.
            throw new DisplayableException(
                    (String[]) CoreIterableEnhancement.toTypedArray(messages, ClassLazyTypeResolver.String));
        }
    }

    /**
     * Creates an attribute rule of the given type, attaches it to the attribute and gives it a
     * public ID from the attribute's product line.
     */
    public static APDAttributeRule createAndAddRule(APDAttribute apdAttribute, APDRuleType ruleType) {
        APDAttributeRule apdAttributeRule = new APDAttributeRule();
        // The rule joins the attribute's rules before its type and public ID are set. A null
        // attribute throws here.
        apdAttribute.addToRules(apdAttributeRule);
        // Only existence rules get a default of captured. A null rule type fails both tests and
        // gets no default.
        if (ruleType == APDRuleType.TC_EXISTENCE || APDRuleType.TC_EXISTENCE.equals(ruleType)) {
            apdAttributeRule.setDefaultExistence(APDDataExistenceType.TC_CAPTURED);
        }
        apdAttributeRule.setRuleType(ruleType);
        APDCoverable coverable = getCoverable(apdAttribute);
        APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
        // An attribute that reaches no product line throws at this point, after the rule has
        // already been added to its rules.
        if (productLine == null) {
            throw new NullPointerException();
        }
        apdAttributeRule.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        return apdAttributeRule;
    }

    /**
     * Adds a new entry at the end of the drop-down's sequence order, gives it a public ID from the
     * product line, and for option and package terms also adds one value per drop-down column.
     */
    public static APDDropdownEntry addDropdownEntry(APDAttribute apdAttribute) {
        APDAttribute owningDropDown = apdAttribute == null ? null : apdAttribute.getOwningDropDown();
        // An attribute that shares another attribute's drop-down adds the entry to that owning
        // drop-down, recursively, so entries end up on the attribute that owns the list.
        if (owningDropDown != null) {
            return addDropdownEntry(owningDropDown);
        }
        // A one-element array lets ColumnValueAdder reach the same new entry.
        final APDDropdownEntry[] newEntry = new APDDropdownEntry[] { new APDDropdownEntry() };
        APDDropdownEntry[] codes = apdAttribute == null ? null : apdAttribute.getCodes();
        int codeCount = codes == null ? 0 : CoreArrayEnhancement.getCount(codes);
        int nextSeq;
        // The next sequence is the highest existing one plus one, or 1 for an empty list.
        // Sequences 1, 2 and 5 give 6.
        if (codeCount == 0) {
            nextSeq = 1;
        } else {
            Integer[] sequences = new Integer[codes.length];
            for (int i = 0; i < codes.length; i++) {
                APDDropdownEntry code = codes[i];
                sequences[i] = code == null ? null : code.getSequence();
            }
            nextSeq = ((Integer) CoreArrayOfComparablesEnhancement.max(sequences, ClassLazyTypeResolver.Integer))
                    .intValue() + 1;
        }
        newEntry[0].setSequence(nextSeq);
        // The entry joins the codes before its public ID is set. A null attribute would already
        // have failed here.
        apdAttribute.addToCodes(newEntry[0]);

        // The exact runtime type decides where the product line is found
        IType type = GosuRuntimeMethods.typeof(apdAttribute);
        // Exposure fields reach the product line through their exposure's coverable.
        if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDExposureField", "_default_"))) {
            APDExposure exposure = ((APDExposureField) apdAttribute).getExposure();
            APDCoverable coverable = exposure == null ? null : exposure.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            newEntry[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDField", "_default_"))) {
            APDCoverable coverable = ((APDField) apdAttribute).getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            newEntry[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
        } else if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDTerm", "_default_"))) {
            APDTerm term = (APDTerm) apdAttribute;
            APDClause clause = term.getClause();
            APDCoverable coverable = clause == null ? null : clause.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            newEntry[0].setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            APDDropDownType dropDownType = term.getDropDownType();
            // Only option and package drop-downs carry per-column values, so only they get one
            // empty value per column on the new entry.
            if (APDDropDownType.TC_OPTION.equals(dropDownType) || APDDropDownType.TC_PACKAGE.equals(dropDownType)) {
                APDDropdownColumn[] columns = term.getDropdownColumns();
                if (columns == null) {
                    throw new NullPointerException();
                }
                CoreArrayEnhancement.each(columns, new ColumnValueAdder(apdAttribute, newEntry));
            }
        }
        // Other types, such as core attributes, get the entry and its sequence but no public ID
        // from this method.
        return newEntry[0];
    }

    private static IType dropdownEntryType() {
        return TypeSystem.getByFullName("entity.APDDropdownEntry", "_default_");
    }

    /**
     * Adds one drop-down value, linked to the given column, to the new entry. addDropdownEntry
     * runs it once per column of a term.
     */
    public static class ColumnValueAdder extends Procedure1 {
        private final APDAttribute attribute;

        /**
         * Same one-element array as in addDropdownEntry, so the values land on that new entry.
         */
        private final APDDropdownEntry[] entry;

        static {
            Bootstrap.init();
        }

        public ColumnValueAdder(APDAttribute attribute, APDDropdownEntry[] entry) {
            super();
            this.attribute = attribute;
            this.entry = entry;
        }

        @Override
        public final void invoke(Object o) {
            APDDropdownColumn column = (APDDropdownColumn) o;
            APDDropdownValue dropdownValue = new APDDropdownValue();
            // The attribute is cast to APDTerm because this action is created only in the term
            // branch.
            APDClause clause = ((APDTerm) attribute).getClause();
            APDCoverable coverable = clause == null ? null : clause.getCoverable();
            APDProductLine productLine = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
            if (productLine == null) {
                throw new NullPointerException();
            }
            // Each value gets its own public ID from the term's product line.
            dropdownValue.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            dropdownValue.setDropdownColumn(column);
            entry[0].addToValues(dropdownValue);
        }
    }

    /**
     * Removes a drop-down entry and shifts every later entry down by one, so the sequences stay
     * contiguous. Removing 2 from 1, 2, 3, 4 leaves 1, 2, 3.
     */
    public static void removeDropdownEntry(APDAttribute apdAttribute, APDDropdownEntry entry) {
        if (apdAttribute == null) {
            throw new NullPointerException();
        }
        // Throws if any rule condition tests this entry, before the codes are touched, so a
        // conflict leaves the drop-down unchanged.
        checkForDependentRuleConditions(apdAttribute, entry, true);
        Integer sequence = entry == null ? null : entry.getSequence();
        // A sequence of 0 skips renumbering. A null sequence enters the branch, but LaterSequenceFilter then
        // matches nothing, so no entry is shifted.
        if (sequence == null || sequence.intValue() != 0) {
            // Close the gap left by the removed entry
            final Integer[] delSeq = new Integer[] { sequence };
            APDDropdownEntry[] codes = apdAttribute.getCodes();
            LazyTypeResolver resolver = new LazyTypeResolver(APDAttributeEnhancement::dropdownEntryType);
            if (codes == null) {
                throw new NullPointerException();
            }
            // Keeps only the entries with a sequence strictly greater than the removed one.
            APDDropdownEntry[] following = (APDDropdownEntry[]) CoreArrayEnhancement.where(codes, resolver,
                    new LaterSequenceFilter(apdAttribute, delSeq));
            if (following == null) {
                throw new NullPointerException();
            }
            // The later entries are ordered by ascending sequence before each is lowered by one.
            APDDropdownEntry[] sorted = (APDDropdownEntry[]) CoreArrayEnhancement.sortBy(following,
                    new SequenceSelector(apdAttribute), null);
            if (sorted == null) {
                throw new NullPointerException();
            }
            CoreArrayEnhancement.each(sorted, new ShiftSequenceDown(apdAttribute));
        }
        // The removed entry is never shifted itself, since LaterSequenceFilter only takes sequences strictly
        // greater than its own.
        apdAttribute.removeFromCodes(entry);
    }

    private static IType dropdownColumnType() {
        return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
    }

    private static IType dropdownColumnTypeForValues() {
        return TypeSystem.getByFullName("entity.APDDropdownColumn", "_default_");
    }

    public static class LaterSequenceFilter extends Function1 {
        /**
         * Holds the removed entry's sequence in slot 0.
         */
        private final Integer[] delSeq;

        static {
            Bootstrap.init();
        }

        public LaterSequenceFilter(APDAttribute apdAttribute, Integer[] delSeq) {
            super();
            this.delSeq = delSeq;
        }

        @Override
        public final Object invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            Integer sequence = c == null ? null : c.getSequence();
            Integer deletedSequence = delSeq[0];
            // Strictly greater, and false when either sequence is null.
            return sequence != null && deletedSequence != null && sequence.compareTo(deletedSequence) > 0;
        }
    }

    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class SequenceSelector extends Function1 {
        static {
            Bootstrap.init();
        }

        public SequenceSelector(APDAttribute apdAttribute) {
            super();
        }

        @Override
        public final Object invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            // Sort key for sortBy: the entry's sequence.
            return c == null ? null : c.getSequence();
        }
    }

    // Blocks are created with the enclosing attribute; this one does not need it.
    public static class ShiftSequenceDown extends Procedure1 {
        static {
            Bootstrap.init();
        }

        public ShiftSequenceDown(APDAttribute apdAttribute) {
            super();
        }

        @Override
        public final void invoke(Object o) {
            APDDropdownEntry c = (APDDropdownEntry) o;
            // The sequence is never null here, because LaterSequenceFilter only lets entries with a non-null
            // sequence through.
            c.setSequence(c.getSequence().intValue() - 1);
        }
    }

  private static IType peerFieldType() {
    // Element types for the hasMatch calls in isUsedToConditionPeer, one per kind of peer.
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  private static IType peerClauseType() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType peerExposureFieldType() {
    return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  private static IType peerTermType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

  /** The coverable that holds the attribute, through its exposure or clause where it has one. */
  public static APDCoverable getCoverable(APDAttribute $that$) {
    // Unlike the exact type tests elsewhere, instanceof is used here, so subtypes match too. A
    // null attribute falls through every test and gives null.
    if ($that$ instanceof APDField) {
      return ((APDField) $that$).getCoverable();
    }
    // Exposure fields reach their coverable through the exposure. A missing exposure gives null.
    if ($that$ instanceof APDExposureField) {
      APDExposure exposure = ((APDExposureField) $that$).getExposure();
      return exposure == null ? null : exposure.getCoverable();
    }
    // Terms reach their coverable through the clause. A missing clause gives null.
    if ($that$ instanceof APDTerm) {
      APDClause clause = ((APDTerm) $that$).getClause();
      return clause == null ? null : clause.getCoverable();
    }
    // Core attributes hold the coverable directly. Any other type gives null.
    return $that$ instanceof APDCoreAttribute ? ((APDCoreAttribute) $that$).getCoverable() : null;
  }

  /** The label behind the name of what holds the attribute: "Owner:Label". */
  public static String getQualifiedLabel(APDAttribute $that$) {
    String owner;
    // The owner part is the exposure's type name for exposure fields and the clause name for
    // terms. Every other attribute uses its coverable's name.
    if ($that$ instanceof APDExposureField) {
      APDExposure exposure = ((APDExposureField) $that$).getExposure();
      owner = exposure == null ? null : exposure.getTypeName();
    } else if ($that$ instanceof APDTerm) {
      APDClause clause = ((APDTerm) $that$).getClause();
      owner = clause == null ? null : clause.getName();
    } else {
      APDCoverable coverable = getCoverable($that$);
      owner = coverable == null ? null : coverable.getName();
    }
    // A missing owner shows as "null:" through string concatenation. A term labelled Limit in a
    // clause named Glass gives "Glass:Limit".
    return owner + ":" + $that$.getLabel();
  }

  /** A location attribute that gives the jurisdiction. */
  public static boolean isIsLocationAndJurisdiction(APDAttribute $that$) {
    // equals is called on the constants, so a null type or a null jurisdiction flag gives false
    // instead of throwing.
    return APDFieldType.TC_LOCATION.equals($that$.getType()) && Boolean.TRUE.equals($that$.isJurisdiction());
  }

  /**
   * The attributes of the product line whose drop-down takes its entries from this attribute
   * (their owning drop-down is this one).
   */
  public static List<APDAttribute> getTypelistDependents(APDAttribute $that$) {
    // Without a product line the empty list is returned at once.
    List<APDAttribute> dependents = new ArrayList<>();
    APDCoverable coverable = getCoverable($that$);
    APDProductLine line = coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable);
    if (line == null) {
      return dependents;
    }
    // Every risk object of the line is visited. Fields, the terms of every clause and the fields
    // of every exposure are collected as candidates.
    List<APDCoverable> coverables = new ArrayList<>(APDProductLineEnhancement.getAllRiskObjects(line));
    List<APDAttribute> attributes = new ArrayList<>();
    for (APDCoverable c : coverables) {
      attributes.addAll(CoreArrayEnhancement.toList(c.getFields()));
      for (APDClause clause : c.getClauses()) {
        attributes.addAll(CoreArrayEnhancement.toList(clause.getTerms()));
      }
      for (APDExposure e : c.getExposures()) {
        attributes.addAll(CoreArrayEnhancement.toList(e.getFields()));
      }
    }
    for (APDAttribute a : attributes) {
      // Keeps the attributes whose owning drop-down equals this attribute. Attributes with no
      // owning drop-down are not kept.
      if ($that$.equals(a.getOwningDropDown())) {
        dependents.add(a);
      }
    }
    return dependents;
  }

  /**
   * Brings the drop-down entries of a typelist attribute up to date: a product core field gets one
   * entry per product, any other typelist attribute one entry per typecode of its typelist.
   */
  public static void sync(APDAttribute $that$) {
    // A core field of product type gets one entry per manual product and skips the typelist path.
    if ($that$ instanceof APDCoreAttribute && APDCoreFieldType.TC_APDPRODUCT.equals(((APDCoreAttribute) $that$).getFieldType())) {
      CoreArrayEnhancement.each(APDProductEnhancement.getManualProducts(), new ProductProcedure($that$));
      return;
    }
    // The typelist name is looked up as a typekey type. A name that resolves to no typelist leaves
    // the entries unchanged.
    IType type = TypeSystem.getByFullNameIfValid("typekey." + $that$.getTypelist());
    if (type instanceof ITypeList) {
      ITypeList[] typeLists = {(ITypeList) type};
      // Each call starts a new duplicate set and a counter at 1, so duplicates are detected within
      // this run and typecode entries are numbered 1, 2, 3 in typekey order.
      CoreIterableEnhancement.each(typeLists[0].getTypeKeys(false), new TypecodeProcedure($that$, new HashSet[]{new HashSet()}, new int[]{1}, typeLists));
    }
  }

  /** The attribute's own rule of the type in force before the edition (drop-down entry rules aside). */
  public static APDAttributeRule getPriorRule(APDAttribute $that$, APDProductLineEdition edition, APDRuleType ruleType) {
    List<APDRule> rules = new ArrayList<>();
    // Drop-down entry rules are left out, so only the attribute's own rules are candidates.
    for (APDAttributeRule r : $that$.getRules()) {
      if (!(r instanceof APDDropdownEntryRule)) {
        rules.add(r);
      }
    }
    // The only difference from getEditionRule is the true passed as the last argument to
    // editionRule.
    return (APDAttributeRule) APDClauseEnhancement.editionRule(rules.toArray(new APDRule[0]), edition, ruleType, true);
  }

  /** The entry's rule of the type in force before the edition. */
  public static APDDropdownEntryRule getPriorDropdownRule(APDAttribute $that$, APDDropdownEntry entry, APDProductLineEdition edition, APDRuleType ruleType) {
    List<APDRule> rules = new ArrayList<>();
    for (APDAttributeRule r : $that$.getRules()) {
      // Only rules of the given entry are kept. Objects.equals lets a null entry match rules that
      // have no entry.
      if (r instanceof APDDropdownEntryRule && Objects.equals(((APDDropdownEntryRule) r).getDropdownEntry(), entry)) {
        rules.add(r);
      }
    }
    // The true flag is the same as in getPriorRule, applied to the entry's rules.
    return (APDDropdownEntryRule) APDClauseEnhancement.editionRule(rules.toArray(new APDRule[0]), edition, ruleType, true);
  }

  /** The attribute's own rule of the type in force for the edition (drop-down entry rules aside). */
  public static APDAttributeRule getEditionRule(APDAttribute $that$, APDProductLineEdition edition, APDRuleType ruleType) {
    List<APDRule> rules = new ArrayList<>();
    for (APDAttributeRule r : $that$.getRules()) {
      if (!(r instanceof APDDropdownEntryRule)) {
        rules.add(r);
      }
    }
    // Same filtering as getPriorRule, with false as the last argument to editionRule.
    return (APDAttributeRule) APDClauseEnhancement.editionRule(rules.toArray(new APDRule[0]), edition, ruleType, false);
  }
}
