package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseRule;
import entity.APDCoverable;
import entity.APDDropdownEntry;
import entity.APDExposure;
import entity.APDField;
import entity.APDFunctionOperand;
import entity.APDProductLine;
import entity.APDReference;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.KeyableBean;

import gw.api.locale.DisplayKey;
import gw.api.util.DisplayableException;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.IFunction1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/**
 * Static helpers for an APDAttribute, which is passed as $that$. They find the rules and
 * conditions that depend on the attribute and build the message listing them.
 */
public class APDAttributeEnhancement {

  /**
   * Matches an attribute whose sequence directly precedes the sequence of the enhanced attribute.
   */
  public static class block_0_ extends Function1 {

    final private APDAttribute attribute;

    static {
      Bootstrap.init();
    }

    public block_0_(final APDAttribute $that$) {
      this.attribute = $that$;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttribute attributeToCheck = (APDAttribute) o;
      Integer sequence = attributeToCheck == null ? (Integer) null : attributeToCheck.getSequence();
      // The target is one below this attribute's sequence. For example, sequence 5 gives 4, so
      // only the attribute with sequence 4 matches.
      Integer previousSequence = (attribute == null ? (Integer) null : attribute.getSequence()).intValue() - 1;
      // The reference check covers two nulls or the same boxed instance. compareTo handles equal
      // values held in different Integer objects.
      return sequence == previousSequence || sequence != null && previousSequence != null && sequence.compareTo(previousSequence) == 0;
    }
  }

  /**
   * @return the rules of the product line and all its child coverables whose default calculated value references this attribute
   */
  public static List<APDRule> getDependentCalculatedValueRules(APDAttribute $that$) {
    APDCoverable coverable = $that$ == null ? (APDCoverable) null : getCoverable($that$);
    APDProductLine productLine = coverable == null ? (APDProductLine) null : APDCoverableEnhancement.getProductLine(coverable);
    List rootAndChildCoverables = new ArrayList<>();
    // The product line goes in first, so its rules come before those of its child coverables in
    // the result.
    rootAndChildCoverables.add(productLine);
    rootAndChildCoverables.addAll(CoreArrayEnhancement.toList(productLine == null ? (APDCoverable[]) null : APDCoverableEnhancement.getAllChildCoverables(productLine)));
    // Shared check whether a rule's default calculated value references this attribute
    IFunction1[] thisAttributeIsReferencedBy = new IFunction1[1];
    // A one-element array holds the check so every where-block shares the same predicate instance.
    thisAttributeIsReferencedBy[0] = new block_18_($that$);
    List rulesToReturn = new ArrayList<>();
    Iterator iterator = ForEachStatementTransformer.makeIterator(rootAndChildCoverables, true);
    if (iterator != null) {
      while (iterator.hasNext()) {
        APDCoverable coverable1 = (APDCoverable) iterator.next();
        // This collects the Rules of every field on the coverable into one list.
        List fieldRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$35), CoreArrayEnhancement.toList(coverable1 == null ? (APDField[]) null : coverable1.getFields()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(fieldRules, new block_19_($that$, thisAttributeIsReferencedBy)));
        List clauseRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$36), CoreArrayEnhancement.toList(coverable1 == null ? (APDClause[]) null : coverable1.getClauses()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(clauseRules, new block_20_($that$, thisAttributeIsReferencedBy)));
        // This walks two levels, clause to Terms and then term to Rules, so rules on clause terms
        // are included.
        List termRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$37), new LazyTypeResolver(APDAttributeEnhancement::itype$38), CoreArrayEnhancement.toList(coverable1 == null ? (APDClause[]) null : coverable1.getClauses()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDClause", "_default_"), "Terms"), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDTerm", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(termRules, new block_21_($that$, thisAttributeIsReferencedBy)));
        // This walks exposure to Fields and then field to Rules, covering fields that sit under
        // exposures.
        List exposureFieldRules = APDContentBridge.loadArrays(new LazyTypeResolver(APDAttributeEnhancement::itype$39), new LazyTypeResolver(APDAttributeEnhancement::itype$40), CoreArrayEnhancement.toList(coverable1 == null ? (APDExposure[]) null : coverable1.getExposures()), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDExposure", "_default_"), "Fields"), new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDField", "_default_"), "Rules"));
        rulesToReturn.addAll(CoreIterableEnhancement.where(exposureFieldRules, new block_22_($that$, thisAttributeIsReferencedBy)));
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
    APDDropdownEntry[] code = new APDDropdownEntry[1];
    code[0] = entry;
    List dependentConditions = $that$ == null ? (List) null : getDependentRuleConditions($that$);
    String label = $that$ == null ? (String) null : $that$.getLabel();
    // With no entry, every dependent condition of the attribute is reported under the attribute
    // label.
    if (code[0] != null) {
      // This drops conditions on other entries, so only those on the given entry remain.
      CoreIterableEnhancement.removeWhere(dependentConditions, new block_23_($that$, code));
      // The message names the dropdown entry instead of the attribute.
      label = code[0] == null ? (String) null : code[0].getName();
    }
    // An empty string is returned when nothing depends on the attribute, and no exception is
    // thrown then.
    String conflictMessage = "";
    List dependentConditionLabels = CoreIterableEnhancement.map(dependentConditions, new block_24_($that$));
    Boolean hasLabels = dependentConditionLabels == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(dependentConditionLabels, ClassLazyTypeResolver.String);
    if (hasLabels == null ? false : hasLabels.booleanValue()) {
      // Each label goes on its own line after "- ". For example, labels A and B give the key text,
      // then "\n- A\n- B".
      conflictMessage = DisplayKey.get("Web.APDRule.Remove.DependentConditions", label) + "\n- " + CoreIterableEnhancement.join(dependentConditionLabels, "\n- ");
      if (throwException) {
        throw new DisplayableException(conflictMessage);
      }
    }
    return conflictMessage;
  }

  /**
   * Shared predicate: true when the rule's default calculated value has a function argument that
   * references this attribute.
   */
  public static class block_18_ extends Function1 {

    final private APDAttribute attribute;

    static {
      Bootstrap.init();
    }

    public block_18_(final APDAttribute $that$) {
      this.attribute = $that$;
    }

    private IType itype$0() {
      return TypeSystem.getByFullName("entity.APDReference", "_default_");
    }

    @Override
    public final Object invoke(final Object o) {
      APDRule attributeRule = (APDRule) o;
      // Rules without a default calculated value never count as dependents.
      if ((attributeRule == null ? (APDFunctionOperand) null : attributeRule.getDefaultCalculatedValue()) == null) {
        return false;
      }
      APDFunctionOperand defaultCalculatedValue = attributeRule == null ? (APDFunctionOperand) null : attributeRule.getDefaultCalculatedValue();
      APDReference[] references = defaultCalculatedValue == null ? (APDReference[]) null : defaultCalculatedValue.getFunctionArguments();
      Boolean matched = CoreArrayEnhancement.hasMatch(references, new LazyTypeResolver(this::itype$0), new block_0_());
      // A null result from hasMatch counts as no match.
      return matched == null ? false : matched.booleanValue();
    }

    /**
     * This is an inner class, so it reads the enclosing attribute field instead of holding its own
     * copy.
     */
    public class block_0_ extends Function1 {

      static {
        Bootstrap.init();
      }

      @Override
      public final Object invoke(final Object o) {
        APDReference ref = (APDReference) o;
        APDAttribute referencedAttribute = ref == null ? (APDAttribute) null : ref.getAttribute();
        // Same instance, or equal by equals; a null reference never matches a non-null attribute.
        return referencedAttribute == attribute || referencedAttribute != null && attribute != null && referencedAttribute.equals(attribute);
      }
    }
  }

  /**
   * Each of these blocks casts the element to its rule type and delegates to the shared predicate.
   */
  public static class block_19_ extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public block_19_(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class block_20_ extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public block_20_(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDClauseRule rule = (APDClauseRule) o;
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class block_21_ extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public block_21_(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  public static class block_22_ extends Function1 {

    final private IFunction1[] thisAttributeIsReferencedBy;

    static {
      Bootstrap.init();
    }

    public block_22_(final APDAttribute $that$, final IFunction1[] thisAttributeIsReferencedBy) {
      this.thisAttributeIsReferencedBy = thisAttributeIsReferencedBy;
    }

    @Override
    public final Object invoke(final Object o) {
      APDAttributeRule rule = (APDAttributeRule) o;
      return ((Boolean) thisAttributeIsReferencedBy[0].invoke(rule)).booleanValue();
    }
  }

  /**
   * True for conditions whose code value differs from the given dropdown entry.
   */
  public static class block_23_ extends Function1 {

    final private APDDropdownEntry[] code;

    static {
      Bootstrap.init();
    }

    public block_23_(final APDAttribute $that$, final APDDropdownEntry[] code) {
      this.code = code;
    }

    @Override
    public final Object invoke(final Object o) {
      APDRuleCondition condition = (APDRuleCondition) o;
      APDDropdownEntry codeValue = condition == null ? (APDDropdownEntry) null : condition.getCodeValue();
      APDDropdownEntry entry = code[0];
      // True when the code values differ, so removeWhere removes these. A condition with a null
      // code value is removed whenever an entry is given.
      return codeValue != entry && (codeValue == null || entry == null || !codeValue.equals(entry));
    }
  }

  public static class block_24_ extends Function1 {

    static {
      Bootstrap.init();
    }

    public block_24_(final APDAttribute $that$) {
    }

    @Override
    public final Object invoke(final Object o) {
      APDRuleCondition ruleCond = (APDRuleCondition) o;
      APDRuleElement ruleElement = ruleCond == null ? (APDRuleElement) null : ruleCond.getRuleElement();
      // A condition without a rule element yields a null label.
      return ruleElement == null ? (String) null : APDRuleElementEnhancement.getDisplayInfo(ruleElement);
    }
  }

  /**
   * Lists the rules whose default calculated value uses this attribute, or returns an empty string
   * when there are none.
   */
  static String checkForCalculatedValueReferences(APDAttribute $that$) {
    List attributeCalculatedValues = $that$ == null ? (List) null : getDependentCalculatedValueRules($that$);
    List referencingRuleLabels = CoreIterableEnhancement.map(attributeCalculatedValues, new block_25_($that$));
    Boolean hasLabels = referencingRuleLabels == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(referencingRuleLabels, ClassLazyTypeResolver.String);
    if (hasLabels == null ? false : hasLabels.booleanValue()) {
      return DisplayKey.get("Web.APDRule.Remove.DependentReferences", $that$ == null ? (String) null : $that$.getLabel()) + "\n- " + CoreIterableEnhancement.join(referencingRuleLabels, "\n- ");
    } else {
      return "";
    }
  }

  public static class block_25_ extends Function1 {

    static {
      Bootstrap.init();
    }

    public block_25_(final APDAttribute $that$) {
    }

    @Override
    public final Object invoke(final Object o) {
      APDRule rule = (APDRule) o;
      APDRuleType ruleType = rule == null ? (APDRuleType) null : rule.getRuleType();
      // The label combines the rule type display name with the rule owner's display name.
      return DisplayKey.get("Web.APDRule.DisplayInfo", ruleType == null ? (String) null : ruleType.getDisplayName(), rule == null ? (String) null : APDRuleEnhancement.getOwnerDisplayName(rule));
    }
  }

  /**
   * Dependents are reported only for typekey fields backed by a typelist dropdown. Every other
   * field type returns an empty string.
   */
  static String checkForTypelistReferences(APDAttribute $that$) {
    List dependents = $that$ == null ? (List) null : getTypelistDependents($that$);
    // Labels are mapped before the type checks, so getTypelistDependents runs even when the type
    // checks later fail.
    List typelistDependents = CoreIterableEnhancement.map(dependents, new block_26_($that$));
    APDFieldType fieldType = $that$ == null ? (APDFieldType) null : $that$.getType();
    if (fieldType == APDFieldType.TC_TYPEKEY || fieldType != null && fieldType.equals(APDFieldType.TC_TYPEKEY)) {
      APDDropDownType dropDownType = $that$ == null ? (APDDropDownType) null : $that$.getDropDownType();
      if (dropDownType == APDDropDownType.TC_TYPELIST || dropDownType != null && dropDownType.equals(APDDropDownType.TC_TYPELIST)) {
        Boolean hasDependents = typelistDependents == null ? (Boolean) null : CoreIterableEnhancement.isHasElements(typelistDependents, ClassLazyTypeResolver.String);
        if (hasDependents == null ? false : hasDependents.booleanValue()) {
          return DisplayKey.get("Web.APDAttribute.Remove.TypelistDependentAttributes", $that$ == null ? (String) null : $that$.getLabel()) + "\n- " + CoreIterableEnhancement.join(typelistDependents, "\n- ");
        }
      }
    }
    return "";
  }
}
