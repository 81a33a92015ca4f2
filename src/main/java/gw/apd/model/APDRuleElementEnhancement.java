/*
 * Provides operations on a rule element: a joined label of its conditions, creating a condition
 * with a public ID taken from the owning product line, reordering by swapping sequence numbers,
 * display text, checking whether all conditions apply, reading a default value by field type, and
 * comparing two elements. Array work goes through CoreArrayEnhancement (sortBy, map, firstWhere,
 * allMatch, hasMatch), each given a small Function1 subclass whose invoke calls into
 * APDRuleConditionEnhancement for one element. Values the callbacks need are held in one-element
 * arrays and read at index 0 on each call. isEquivalentTo builds on hasSameResultAs, which in turn
 * reads getDefaultValue.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCoverable;
import entity.APDDataField;
import entity.APDDropdownEntry;
import entity.APDDropdownEntryRule;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProductLine;
import entity.APDRiskClause;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDTerm;
import entity.KeyableBean;

import gw.api.locale.DisplayKey;
import gw.config.CommonServices;
import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.parser.ICoercionManager;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

public class APDRuleElementEnhancement {
  private static APDRuleElement ENHANCED$TYPE;

  static {
    // Runs the manifold runtime setup when the class is loaded, so it happens before any static
    // method here is called; each nested callback class does the same.
    Bootstrap.init();
  }

  /**
   * Looks up the APDRuleCondition type by full name in the default module, and getConditionLabel
   * passes it through a LazyTypeResolver, so the lookup happens only when the resolver is asked
   * for the type.
   */
  private static IType ruleConditionType() {
    return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
  }
  
  /**
   * Orders the conditions by each condition's sort value, turns each into its label and joins the
   * labels. For labels A and B the result is "A", then a newline, then the localized And word, a
   * space and "B".
   */
  public static String getConditionLabel(final APDRuleElement ruleElement) {
    APDRuleCondition[] rc = ruleElement.getRuleConditions();
    APDRuleCondition[] sorted = (APDRuleCondition[]) CoreArrayEnhancement.sortBy(rc, new ConditionSortKey(), null);
    LazyTypeResolver r = new LazyTypeResolver(APDRuleElementEnhancement::ruleConditionType);
    // A String target type makes map build the String[] that the cast on the next line expects.
    ClassLazyTypeResolver r2 = ClassLazyTypeResolver.String;
    ConditionLabelMapper mapper = new ConditionLabelMapper();
    String[] labels = (String[]) CoreArrayEnhancement.map(sorted, r, r2, mapper);
    String separator = "\n" + DisplayKey.get("Web.APDRule.ConditionLabel.And") + " ";
    return CoreArrayEnhancement.join(labels, separator);
  }
  
  /**
   * Turns one condition into its label; a null element gives a null label instead of a call into
   * APDRuleConditionEnhancement.
   */
  public static class ConditionLabelMapper extends Function1 {
    static {
      Bootstrap.init();
    }

    public final Object invoke(final Object arg) {
      APDRuleCondition c = (APDRuleCondition) arg;
      return c == null ? null : APDRuleConditionEnhancement.getConditionLabel(c);
    }
  }
  
  /**
   * Gives the sort key for one condition; a null condition gets a null key.
   */
  public static class ConditionSortKey extends Function1 {
    static {
      Bootstrap.init();
    }

    public final Object invoke(final Object arg) {
      APDRuleCondition rc = (APDRuleCondition) arg;
      return rc == null ? null : APDRuleConditionEnhancement.getSortByValue(rc);
    }
  }
  
  /**
   * The public ID is assigned before the condition is added to the element, so the condition
   * already carries its ID when it joins the collection.
   */
  public static APDRuleCondition createAndAddRuleCondition(final APDRuleElement ruleElement) {
    APDRuleCondition ruleCondition = new APDRuleCondition();
    APDRuleElementEnhancement.initRuleCondition(ruleElement, ruleCondition);
    ruleElement.addToRuleConditions(ruleCondition);
    return ruleCondition;
  }
  
  /**
   * Finds the product line by checking the exact runtime type of the element's rule. Because these
   * are type-equality checks and not instanceof tests, a subtype matches none of the branches. A
   * clause rule goes through clause and coverable. An attribute rule or dropdown entry rule
   * branches on the attribute's exact type: field goes to coverable, exposure field to exposure
   * and then coverable, term to clause and then coverable. Any other combination leaves the public
   * ID unset.
   */
  static void initRuleCondition(final APDRuleElement e, final APDRuleCondition c) {
    APDRule ent = (e == null) ? null : e.getRule();
    // With no element or no rule, the Void type stands in, so none of the equality checks below
    // can match.
    IType type = (ent != null) ? GosuRuntimeMethods.typeof(ent) : TypeSystem.get(Void.TYPE);
    boolean isClauseRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"));
    if (isClauseRule) {
      APDClauseRule clauseRule = (APDClauseRule) ent;
      APDClause clause = (clauseRule != null) ? clauseRule.getClause() : null;
      APDCoverable coverable = (clause != null) ? clause.getCoverable() : null;
      // A break anywhere along the chain leaves productLine null, and that null is still passed to
      // allocatePublicID.
      APDProductLine productLine = (coverable == null) ? null : APDCoverableEnhancement.getProductLine(coverable);
      c.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
      return;
    } else {
      // Either of these two exact rule types takes the attribute branch below.
      boolean isAttributeRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"));
      if (!isAttributeRule) {
        isAttributeRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"));
      }
      if (isAttributeRule) {
        APDAttributeRule attributeRule = (APDAttributeRule) ent;
        APDAttribute attribute = (attributeRule != null) ? attributeRule.getAttribute() : null;
        IType attributeType = (attribute != null) ? GosuRuntimeMethods.typeof(attribute) : TypeSystem.get(Void.TYPE);
        boolean isField = BeanAccess.areValuesEqual(attributeType, TypeSystem.getByFullName("entity.APDField", "_default_"));
        if (isField) {
          APDField field = (APDField) attribute;
          APDCoverable coverable = (field != null) ? field.getCoverable() : null;
          APDProductLine productLine = (coverable == null) ? null : APDCoverableEnhancement.getProductLine(coverable);
          c.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
          return;
        } else {
          boolean isExposureField = BeanAccess.areValuesEqual(attributeType, TypeSystem.getByFullName("entity.APDExposureField", "_default_"));
          if (isExposureField) {
            APDExposureField exposureField = (APDExposureField) attribute;
            APDExposure exposure = (exposureField != null) ? exposureField.getExposure() : null;
            APDCoverable coverable = (exposure != null) ? exposure.getCoverable() : null;
            APDProductLine productLine = (coverable == null) ? null : APDCoverableEnhancement.getProductLine(coverable);
            c.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
            return;
          } else {
            boolean isTerm = BeanAccess.areValuesEqual(attributeType, TypeSystem.getByFullName("entity.APDTerm", "_default_"));
            if (isTerm) {
              APDTerm term = (APDTerm) attribute;
              APDClause clause = (term != null) ? term.getClause() : null;
              APDCoverable coverable = (clause != null) ? clause.getCoverable() : null;
              APDProductLine productLine = (coverable == null) ? null : APDCoverableEnhancement.getProductLine(coverable);
              c.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
              return;
            }
          }
        }
      }
      // Reached for rule or attribute types that none of the branches handle; the condition keeps
      // whatever public ID it already had.
      return;
    }
  }
  
  /**
   * Swaps places with the element whose sequence is one lower. For example, an element at 3 with a
   * neighbour at 2 ends at 2 and the neighbour at 3. If nothing sits at sequence minus one,
   * because the element is first or the numbering has a gap, nothing changes. The element must
   * have a rule, since its rule elements are read directly.
   */
  public static void moveUp(final APDRuleElement ruleElement) {
    APDRule rule = (ruleElement == null) ? null : ruleElement.getRule();
    APDRuleElement[] elems = rule.getRuleElements();
    PreviousSequenceFinder finder = new PreviousSequenceFinder(ruleElement);
    APDRuleElement e = (APDRuleElement) CoreArrayEnhancement.firstWhere(elems, finder);
    if (e != null) {
      int difference = ruleElement.getSequence().intValue() - 1;
      ruleElement.setSequence(difference);
      int sum = e.getSequence().intValue() + 1;
      e.setSequence(sum);
    }
  }
  
  /**
   * Matches the element whose sequence is exactly one less than the captured element's sequence.
   */
  public static class PreviousSequenceFinder extends Function1 {
    private final APDRuleElement ruleElement;

    static {
      Bootstrap.init();
    }
    
    public PreviousSequenceFinder(final APDRuleElement ruleElement) {
      this.ruleElement = ruleElement;
    }
    
    public final Object invoke(final Object arg) {
      APDRuleElement re = (APDRuleElement) arg;
      Integer rseq = (re == null) ? null : re.getSequence();
      // The target is worked out again on every call from the captured element's current sequence.
      Integer target = ruleElement.getSequence().intValue() - 1;
      // Identical references or numerically equal values count as a match; an element with a null
      // sequence never matches, because the target is never null.
      return rseq == target || rseq != null && target != null && rseq.compareTo(target) == 0;
    }
  }
  
  /**
   * Mirror of moveUp: the element at sequence plus one moves down by one and this element moves up
   * by one. For example, with this element at 3 and a neighbour at 4, this one ends at 4 and the
   * neighbour at 3.
   */
  public static void moveDown(final APDRuleElement ruleElement) {
    APDRule rule = (ruleElement == null) ? null : ruleElement.getRule();
    APDRuleElement[] elems = rule.getRuleElements();
    NextSequenceFinder finder = new NextSequenceFinder(ruleElement);
    APDRuleElement e = (APDRuleElement) CoreArrayEnhancement.firstWhere(elems, finder);
    if (e != null) {
      int difference = e.getSequence().intValue() - 1;
      e.setSequence(difference);
      int sum = ruleElement.getSequence().intValue() + 1;
      ruleElement.setSequence(sum);
    }
  }
  
  /**
   * Matches the element whose sequence is exactly one more than the captured element's sequence,
   * using the same null-safe comparison as PreviousSequenceFinder.
   */
  public static class NextSequenceFinder extends Function1 {
    private final APDRuleElement ruleElement;

    static {
      Bootstrap.init();
    }
    
    public NextSequenceFinder(final APDRuleElement ruleElement) {
      this.ruleElement = ruleElement;
    }
    
    public final Object invoke(final Object arg) {
      APDRuleElement re = (APDRuleElement) arg;
      Integer rseq = (re == null) ? null : re.getSequence();
      Integer target = ruleElement.getSequence().intValue() + 1;
      return rseq == target || rseq != null && target != null && rseq.compareTo(target) == 0;
    }
  }
  
  /**
   * Builds the base text from the exact rule type. An attribute rule gives the attribute's
   * qualified label. A clause rule gives "coverable:clause", for example "Auto:Liability" for
   * coverable Auto and clause Liability. A dropdown entry rule gives "qualifiedLabel:entryName".
   * The base text and the condition label then fill the Web.APDRuleElement.DisplayInfo display
   * key. Any other rule type, including a null element whose type falls back to Void, throws
   * IllegalArgumentException.
   */
  public static String getDisplayInfo(final APDRuleElement ruleElement) {
    APDRule rule = (ruleElement == null) ? null : ruleElement.getRule();
    IType type = (rule != null) ? GosuRuntimeMethods.typeof(rule) : TypeSystem.get(Void.TYPE);
    boolean isAttributeRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDAttributeRule", "_default_"));
    String baseText = null;
    if (isAttributeRule) {
      APDAttributeRule attributeRule = (APDAttributeRule) rule;
      APDAttribute attribute = (attributeRule != null) ? attributeRule.getAttribute() : null;
      baseText = (attribute == null) ? null : APDAttributeEnhancement.getQualifiedLabel(attribute);
    } else {
      boolean isClauseRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDClauseRule", "_default_"));
      if (isClauseRule) {
        APDClauseRule clauseRule = (APDClauseRule) rule;
        APDClause clause = (clauseRule != null) ? clauseRule.getClause() : null;
        APDCoverable coverable = (clause != null) ? clause.getCoverable() : null;
        String name = (coverable != null) ? coverable.getName() : null;
        APDClauseRule clauseRule_1 = (APDClauseRule) rule;
        APDClause clause_1 = (clauseRule_1 != null) ? clauseRule_1.getClause() : null;
        String name_1 = (clause_1 != null) ? clause_1.getName() : null;
        // String concatenation writes a missing coverable or clause name as the text "null".
        baseText = "" + name + ":" + name_1;
      } else {
        boolean isDropdownEntryRule = BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDDropdownEntryRule", "_default_"));
        if (isDropdownEntryRule) {
          APDDropdownEntryRule entryRule = (APDDropdownEntryRule) rule;
          APDDropdownEntry dropdownEntry = (entryRule != null) ? entryRule.getDropdownEntry() : null;
          APDAttribute attribute_1 = (dropdownEntry != null) ? dropdownEntry.getAttribute() : null;
          String qualifiedLabel_1 = (attribute_1 == null) ? null : APDAttributeEnhancement.getQualifiedLabel(attribute_1);
          APDDropdownEntryRule entryRule_1 = (APDDropdownEntryRule) rule;
          APDDropdownEntry dropdownEntry_1 = (entryRule_1 != null) ? entryRule_1.getDropdownEntry() : null;
          String name_2 = (dropdownEntry_1 != null) ? dropdownEntry_1.getName() : null;
          baseText = "" + qualifiedLabel_1 + ":" + name_2;
        } else {
          // The coercion manager turns the rule type typekey, which may be null, into text for the
          // exception message.
          ICoercionManager coercionManager = CommonServices.getCoercionManager();
          APDRule rule_1 = (ruleElement == null) ? null : ruleElement.getRule();
          APDRuleType ruleType = (rule_1 != null) ? rule_1.getRuleType() : null;
          String ruleTypeText = coercionManager.makeStringFrom(ruleType);
          throw new IllegalArgumentException("Unable to determine display value for rule element. Unknown APDRuleType: " + ruleTypeText);
        }
      }
    }
    return DisplayKey.get("Web.APDRuleElement.DisplayInfo", baseText, (ruleElement == null) ? null : getConditionLabel(ruleElement));
  }
  
  /**
   * True only when every one of the element's conditions applies against the given fields, core
   * entities and risk clauses; each check is made by APDRuleConditionEnhancement.applies.
   */
  public static boolean applies(final APDRuleElement ruleElement, final APDDataField[] allFields, final KeyableBean[] coreEntities, final APDRiskClause[] riskClauses) {
    // One-element holders carry the arguments into the condition check
    APDDataField[][] allFieldsHolder = new APDDataField[][]{allFields};
    KeyableBean[][] coreEntitiesHolder = new KeyableBean[][]{coreEntities};
    APDRiskClause[][] riskClausesHolder = new APDRiskClause[][]{riskClauses};
    APDRuleCondition[] rc = ruleElement.getRuleConditions();
    ConditionAppliesChecker checker = new ConditionAppliesChecker(allFieldsHolder, riskClausesHolder, coreEntitiesHolder);
    return CoreArrayEnhancement.allMatch(rc, checker);
  }
  
  /**
   * Unwraps the three holders at index 0 on each call and passes them with the condition to the
   * per-condition applies check.
   */
  public static class ConditionAppliesChecker extends Function1 {
    private final APDDataField[][] allFields;
    
    private final APDRiskClause[][] riskClauses;
    
    private final KeyableBean[][] coreEntities;

    static {
      Bootstrap.init();
    }
    
    public ConditionAppliesChecker(final APDDataField[][] allFields, final APDRiskClause[][] riskClauses, final KeyableBean[][] coreEntities) {
      this.allFields = allFields;
      this.riskClauses = riskClauses;
      this.coreEntities = coreEntities;
    }
    
    public final Object invoke(final Object arg) {
      APDRuleCondition rc = (APDRuleCondition) arg;
      APDDataField[] fields = allFields[0];
      KeyableBean[] entities = coreEntities[0];
      APDRiskClause[] clauses = riskClauses[0];
      return APDRuleConditionEnhancement.applies(rc, fields, entities, clauses);
    }
  }
  
  /**
   * Unlike the exact-type checks elsewhere, this uses instanceof, so subtypes of APDAttributeRule
   * also qualify. The attribute's field type picks the default column: money and bigdecimal use
   * the decimal value, integer the integer value, boolean the bit value, typekey the code value,
   * date the date value and varchar the string value. A null element, a rule of another kind or a
   * null attribute gives null.
   */
  public static Object getDefaultValue(final APDRuleElement ruleElement) {
    if (((ruleElement == null) ? null : ruleElement.getRule()) instanceof APDAttributeRule) {
      APDAttributeRule rule = (APDAttributeRule) ruleElement.getRule();
      APDAttribute attribute = (rule == null) ? null : rule.getAttribute();
      APDFieldType fieldType = (attribute == null) ? null : attribute.getType();
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_MONEY)
          || SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_BIGDECIMAL)) {
        return ruleElement.getDefaultDecimalValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_INTEGER)) {
        return ruleElement.getDefaultIntegerValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_BOOLEAN)) {
        return ruleElement.isDefaultBitValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_TYPEKEY)) {
        return ruleElement.getDefaultCodeValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_DATE)) {
        return ruleElement.getDefaultDateValue();
      }
      if (SwitchStatementTransformer.areEqual(fieldType, APDFieldType.TC_VARCHAR)) {
        return ruleElement.getDefaultStringValue();
      }
      // Location, party and any other field types have no default value
      return null;
    }
    return null;
  }
  
  /**
   * Checks three things in order, stopping at the first failure: the same result from
   * hasSameResultAs, equal sequences (both null also counts as equal) and equal condition counts
   * (a null array counts as 0). After that, each of this element's conditions needs an equivalent
   * condition among the other element's. For example, sequences 2 and 3 return false even when the
   * defaults match.
   */
  public static boolean isEquivalentTo(final APDRuleElement ruleElement, final APDRuleElement otherRuleElement) {
    // The other element is held in a one-element array so the same reference can be passed to the
    // EquivalentConditionChecker.
    APDRuleElement[] otherRuleElementHolder = new APDRuleElement[]{otherRuleElement};
    if (APDRuleElementEnhancement.hasSameResultAs(ruleElement, otherRuleElementHolder[0])) {
      Integer sequence = (ruleElement == null) ? null : ruleElement.getSequence();
      APDRuleElement other = otherRuleElementHolder[0];
      Integer otherSequence = (other == null) ? null : other.getSequence();
      if (sequence == otherSequence || sequence != null && otherSequence != null && sequence.compareTo(otherSequence) == 0) {
        APDRuleCondition[] ruleConditions = (ruleElement == null) ? null : ruleElement.getRuleConditions();
        int conditionCount = (ruleConditions == null) ? 0 : CoreArrayEnhancement.getCount(ruleConditions);
        APDRuleElement other_1 = otherRuleElementHolder[0];
        APDRuleCondition[] otherRuleConditions = (other_1 == null) ? null : other_1.getRuleConditions();
        int otherConditionCount = (otherRuleConditions == null) ? 0 : CoreArrayEnhancement.getCount(otherRuleConditions);
        if (conditionCount == otherConditionCount) {
          APDRuleCondition[] rc = (ruleElement == null) ? null : ruleElement.getRuleConditions();
          EquivalentConditionChecker checker = new EquivalentConditionChecker(otherRuleElementHolder);
          return CoreArrayEnhancement.allMatch(rc, checker);
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
  /**
   * For one condition of the first element, searches the other element's conditions for an
   * equivalent one; if hasMatch returns null, that counts as no match.
   */
  public static class EquivalentConditionChecker extends Function1 {
    private final APDRuleElement[] otherRuleElement;

    static {
      Bootstrap.init();
    }
    
    public EquivalentConditionChecker(final APDRuleElement[] otherRuleElement) {
      this.otherRuleElement = otherRuleElement;
    }
    
    public final Object invoke(final Object arg) {
      APDRuleCondition c = (APDRuleCondition) arg;
      APDRuleCondition[] ruleCondition = new APDRuleCondition[]{c};
      APDRuleElement other = otherRuleElement[0];
      APDRuleCondition[] orc = (other == null) ? null : other.getRuleConditions();
      // Uses the instance's own ruleConditionType method as the element type that hasMatch
      // resolves lazily.
      LazyTypeResolver r = new LazyTypeResolver(this::ruleConditionType);
      ConditionEquivalenceChecker checker = new ConditionEquivalenceChecker(ruleCondition);
      Boolean matched = CoreArrayEnhancement.hasMatch(orc, r, checker);
      return matched == null ? false : matched.booleanValue();
    }
    
    /**
     * Compares the fixed condition held at index 0 with each candidate passed in by hasMatch.
     */
    public static class ConditionEquivalenceChecker extends Function1 {
      private final APDRuleCondition[] ruleCondition;

      static {
        Bootstrap.init();
      }
      
      public ConditionEquivalenceChecker(final APDRuleCondition[] ruleCondition) {
        this.ruleCondition = ruleCondition;
      }
      
      public final Object invoke(final Object arg) {
        APDRuleCondition orc = (APDRuleCondition) arg;
        APDRuleCondition rc = ruleCondition[0];
        return APDRuleConditionEnhancement.isEquivalentTo(rc, orc);
      }
    }
    
    private IType ruleConditionType() {
      return TypeSystem.getByFullName("entity.APDRuleCondition", "_default_");
    }
  }
  
  /**
   * Only the first element's rule type decides how the two are compared. Existence rules compare
   * existence typekeys. Tag rules throw IllegalStateException. Every other rule type compares the
   * values from getDefaultValue with equals, so two elements whose defaults are both null count as
   * having the same result.
   */
  public static boolean hasSameResultAs(final APDRuleElement ruleElement, final APDRuleElement otherRuleElement) {
    APDRule rule = (ruleElement == null) ? null : ruleElement.getRule();
    APDRuleType ruleType = (rule != null) ? rule.getRuleType() : null;
    // Null-safe equality: true when the references are identical, or when both are non-null and
    // equal.
    boolean isExistence = ruleType == APDRuleType.TC_EXISTENCE || ruleType != null && ruleType.equals(APDRuleType.TC_EXISTENCE);
    if (isExistence) {
      APDDataExistenceType existence = (ruleElement == null) ? null : ruleElement.getExistence();
      APDDataExistenceType otherExistence = (otherRuleElement == null) ? null : otherRuleElement.getExistence();
      return existence == otherExistence || existence != null && otherExistence != null && existence.equals(otherExistence);
    } else {
      APDRule rule_1 = (ruleElement == null) ? null : ruleElement.getRule();
      APDRuleType ruleType_1 = (rule_1 != null) ? rule_1.getRuleType() : null;
      boolean isTag = ruleType_1 == APDRuleType.TC_TAG || ruleType_1 != null && ruleType_1.equals(APDRuleType.TC_TAG);
      if (isTag) {
        throw new IllegalStateException("Cannot compare rule elements for tag rules");
      } else {
        // A null element's default is taken as null without calling getDefaultValue.
        Object defaultValue = (ruleElement == null) ? null : APDRuleElementEnhancement.getDefaultValue(ruleElement);
        Object otherDefaultValue = (otherRuleElement == null) ? null : APDRuleElementEnhancement.getDefaultValue(otherRuleElement);
        return defaultValue == otherDefaultValue || defaultValue != null && otherDefaultValue != null && defaultValue.equals(otherDefaultValue);
      }
    }
  }
}
