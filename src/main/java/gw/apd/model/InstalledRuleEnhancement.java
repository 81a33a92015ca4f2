/*
 * Validates an installed rule and reports its problems. The rule's dot-separated code identifier
 * is split, and the part count is checked against the owner type. Each part is then looked up in
 * the entity type system or the product model. Overall validity combines the owner check with a
 * Gosu compile check of the optional default-value script and the validity of every element.
 * getIssues follows the same order but returns text instead of a flag: the first failing stage
 * wins, with element issues last. The nested function classes are the callbacks passed to the
 * array and iterable helpers for reducing, filtering and matching.
 */
package gw.apd.model;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.InstalledRule;
import entity.InstalledRuleElement;

import gw.apd.util.APDLoggerCategory;
import gw.api.locale.DisplayKey;
import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.ClausePatternLookup;
import gw.api.productmodel.CovTermOpt;
import gw.api.productmodel.CovTermPack;
import gw.api.productmodel.CovTermPattern;
import gw.api.productmodel.CovTermPatternLookup;
import gw.api.productmodel.TypekeyCovTermPattern;
import gw.config.CommonServices;
import gw.entity.IEntityPropertyInfo;
import gw.entity.IEntityType;
import gw.entity.ITypeList;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreIteratorEnhancement;
import gw.lang.enhancements.CoreStringEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Function2;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IIntrinsicTypeReferenceEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.InstalledRuleOwnerType;
import typekey.InstalledRuleValueType;

/**
 * All members are static and take the rule as an explicit first argument; none of them keeps state
 * between calls.
 */
public class InstalledRuleEnhancement {

  static {
    // The runtime bootstrap runs once when the class loads, before any static method can be
    // called; each nested callback class repeats it for itself.
    Bootstrap.init();
  }

  /**
   * Indicates if this rule has a valid owner, a valid calculated default script and only valid elements.
   */
  public static boolean isValid(InstalledRule installedRule) {
    // A null rule fails at once here, unlike getIssues, which treats a null rule as an owner
    // problem.
    if (installedRule == null) {
      throw new NullPointerException();
    }
    // The script check runs before the owner check, so a script error is computed even when the
    // owner turns out invalid. A null result means there is no script to check.
    String calculatedScriptError = validateCalculatedDefaultScript(installedRule);
    boolean isCalculatedScriptValid = !(calculatedScriptError == null ? false : CoreStringEnhancement.isHasContent(calculatedScriptError));
    // The conditions short-circuit, so elements are only examined when the owner and the script
    // both pass. isOwnerIsValid can throw instead of returning false, and that exception escapes
    // from here.
    return isOwnerIsValid(installedRule) && isCalculatedScriptValid && isElementsAreValid(installedRule);
  }

  public static boolean isElementsAreValid(InstalledRule installedRule) {
    // A rule without an elements array is a programming error here, not an invalid rule.
    InstalledRuleElement[] elements = installedRule == null ? null : installedRule.getElements();
    if (elements == null) {
      throw new NullPointerException();
    }
    // The reduce is seeded with true and, once the accumulator is false, it skips later elements'
    // isValid calls. An empty array therefore stays valid, and a null element or a null isValid
    // result turns the result false.
    Boolean allValid = (Boolean)CoreArrayEnhancement.reduce(elements, true, new ElementValidity());
    return allValid == null ? false : allValid.booleanValue();
  }

  private static IType elementType() {
    return TypeSystem.getByFullName("entity.InstalledRuleElement", "_default_");
  }

  public static class ElementValidity
    extends Function2{
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    /**
     * The accumulator carries the verdict so far. For example, true followed by elements reporting
     * true and false gives true, then false, and false is kept for every element after that.
     */
    public final Object invoke(Object acc, Object next) {
      Boolean acc1 = (Boolean)acc;
      InstalledRuleElement next1 = (InstalledRuleElement)next;
      if (acc1 == null ? false : acc1.booleanValue()) {
        Boolean nextValid = next1 == null ? (Boolean)null : next1.isValid();
        return nextValid == null ? false : nextValid.booleanValue();
      }
      return false;
    }
  }

  /**
   * Returns the owner issue or the calculated default script error if there is one, otherwise the joined issues of all invalid elements.
   */
  public static String getIssues(InstalledRule installedRule) {
    // For a null rule, isOwnerIsValid is never called, so the owner-issue message is returned
    // rather than an exception.
    boolean goodOwner = installedRule == null ? false : isOwnerIsValid(installedRule);
    if ((goodOwner) == false) {
      return DisplayKey.get("Web.APD.InvalidOwnerIssue");
    }
    String calculatedDefaultScriptErrorMessage = validateCalculatedDefaultScript(installedRule);
    // An error string only counts when it has content, so a null or empty result from the script
    // validator passes.
    if (((((calculatedDefaultScriptErrorMessage) == null ? false : CoreStringEnhancement.isHasContent(((calculatedDefaultScriptErrorMessage)))))) != false) {
      return calculatedDefaultScriptErrorMessage;
    }
    InstalledRuleElement[] elements = installedRule == null ? null : installedRule.getElements();
    if (elements == null) {
      throw new NullPointerException();
    }
    // The lazy type resolver supplies the element type the filter needs to build its typed result
    // array, and resolves it only when it is asked for.
    InstalledRuleElement[] invalidElements = (InstalledRuleElement[])CoreArrayEnhancement.where(elements, new LazyTypeResolver(() -> {
      return elementType();
    }), new ElementInvalidFilter());
    String[] invalidStrings;
    if (invalidElements == null) {
      invalidStrings = new String[0];
    } else {
      invalidStrings = new String[invalidElements.length];
      // Each invalid element contributes its issue text in array order; a null element leaves a
      // null entry.
      for (int i = 0; i < invalidElements.length; i++) {
        InstalledRuleElement failedElement = invalidElements[i];
        invalidStrings[i] = failedElement == null ? null : failedElement.getIssue();
      }
    }
    // With two invalid elements whose issues are "X" and "Y", the result is "X; Y". When every
    // element is valid, there is nothing to join.
    return CoreArrayEnhancement.join(invalidStrings, "; ");
  }

  public static class ElementInvalidFilter
    extends Function1{
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public final Object invoke(Object element) {
      InstalledRuleElement elt = (InstalledRuleElement)element;
      // A null element, or a null validity result, counts as invalid, which keeps this filter the
      // exact complement of the reducer above.
      Boolean eltValid = elt == null ? (Boolean)null : elt.isValid();
      return !(eltValid == null ? false : eltValid.booleanValue());
    }
  }

  /**
   * Validates each element of the rule against the rule's root entity.
   */
  public static void validate(InstalledRule installedRule) {
    InstalledRuleElement[] elements = installedRule == null ? null : installedRule.getElements();
    if (elements != null) {
      for (InstalledRuleElement element : elements) {
        // The root entity is read again for each element and passed along, so element checks
        // resolve their paths against the rule's root entity.
        String rootEntity = installedRule == null ? null : installedRule.getRootEntity();
        if (element == null) {
          throw new NullPointerException();
        }
        // Elements are validated in array order; a null element stops the loop with an exception,
        // and earlier elements stay validated.
        InstalledRuleElementEnhancement.validate(element, rootEntity);
      }
    }
  }

  public static boolean isOwnerIsValid(InstalledRule installedRule) {
    // A missing code identifier is treated as an inconsistent rule and throws, rather than
    // reporting the owner as invalid.
    if (((((installedRule == null ? null : installedRule.getCodeIdentifier()) == null))) != false) {
      throw new IllegalStateException("InstalledRule codeIdentifier is null");
    }
    // The code identifier is dot-separated; the number of parts depends on the owner type
    String[] identifiers = (installedRule == null ? null : installedRule.getCodeIdentifier()).split("\\.");
    InstalledRuleOwnerType ownerType = installedRule == null ? null : installedRule.getOwnerType();
    // The count feeds validateIdentifiers, which throws when it differs from the number each owner
    // type below expects, before any index into the array is made.
    int identifierCount = identifiers == null ? 0 : CoreArrayEnhancement.getCount(identifiers);
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_RISKOBJECTPROPERTY)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_RISKOBJECTPROPERTY, 2, identifierCount);
      return validateRiskObjectProperty(installedRule, identifiers == null ? null : identifiers[0], identifiers == null ? null : identifiers[1]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_RISKOBJECTTYPEKEY)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_RISKOBJECTTYPEKEY, 3, identifierCount);
      // A risk object typekey owner needs entity, property and typekey code, for example
      // "Entity.Prop.CODE", which splits into three parts.
      return validateRiskObjectTypeKey(installedRule, identifiers == null ? null : identifiers[0], identifiers == null ? null : identifiers[1], identifiers == null ? null : identifiers[2]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_CLAUSE)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_CLAUSE, 1, identifierCount);
      return validateClause(installedRule, identifiers == null ? null : identifiers[0]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_CLAUSETERM)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_CLAUSETERM, 1, identifierCount);
      return validateClauseTerm(installedRule, identifiers == null ? null : identifiers[0]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_TERMTYPEKEY)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_TERMTYPEKEY, 2, identifierCount);
      return validateTermTypekey(installedRule, identifiers == null ? null : identifiers[0], identifiers == null ? null : identifiers[1]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_TERMOPTIONCHOICE)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_TERMOPTIONCHOICE, 1, identifierCount);
      return validateTermOptionChoice(installedRule, identifiers == null ? null : identifiers[0]);
    }
    if (SwitchStatementTransformer.areEqual(ownerType, InstalledRuleOwnerType.TC_TERMPACKAGECHOICE)) {
      validateIdentifiers(installedRule, InstalledRuleOwnerType.TC_TERMPACKAGECHOICE, 1, identifierCount);
      return validateTermPackageChoice(installedRule, identifiers == null ? null : identifiers[0]);
    }
    InstalledRuleOwnerType unsupportedType = installedRule == null ? null : installedRule.getOwnerType();
    // An owner type that matches none of the branches above, including a null owner type, ends
    // here with an exception naming the type and the code identifier.
    throw new UnsupportedOperationException("Owner type '" + (unsupportedType == null ? null : CommonServices.getCoercionManager().makeStringFrom(unsupportedType))
        + "' found on rule with code identifier '" + (installedRule == null ? null : installedRule.getCodeIdentifier())
        + "' is not supported.");
  }

  static String validateCalculatedDefaultScript(InstalledRule rule) {
    String script = rule == null ? null : rule.getDefaultValueScript();
    // A null or blank script means the rule has no calculated default, so there is nothing to
    // compile and null is returned.
    boolean hasScript = (script == null ? false : CoreStringEnhancement.isHasContent(script)) != false;
    if ((hasScript) == false) {
      return null;
    }
    // The snippet is checked in the context of the rule's root entity and must produce the type
    // mapped from the rule's value type; that type may be null for an unmapped value type.
    return InstalledRuleGosuValidator.validateGosuSnippet(rule == null ? null : rule.getRootEntity(), rule == null ? null : rule.getDefaultValueScript(), rule == null ? null : InstalledRuleEnhancement.getRuleValueIType(rule));
  }

  public static IType getRuleValueIType(InstalledRule rule) {
    // A missing value type returns null quietly, while an unknown non-null value type logs a
    // warning first.
    if (((((rule == null ? null : rule.getValueType()) == null))) != false) {
      return null;
    }
    InstalledRuleValueType valueType = rule == null ? null : rule.getValueType();
    if (SwitchStatementTransformer.areEqual(valueType, InstalledRuleValueType.TC_BOOLEAN)) {
      // Boolean maps to its boxed type rather than the primitive, like the other value types here,
      // which are all object types.
      return TypeSystem.getBoxType(TypeSystem.get(boolean.class));
    }
    if (SwitchStatementTransformer.areEqual(valueType, InstalledRuleValueType.TC_DATE)) {
      return TypeSystem.get(Date.class);
    }
    if (SwitchStatementTransformer.areEqual(valueType, InstalledRuleValueType.TC_DECIMAL)) {
      return TypeSystem.get(BigDecimal.class);
    }
    if (SwitchStatementTransformer.areEqual(valueType, InstalledRuleValueType.TC_INTEGER)) {
      return TypeSystem.get(Integer.class);
    }
    if (SwitchStatementTransformer.areEqual(valueType, InstalledRuleValueType.TC_STRING)) {
      return TypeSystem.get(String.class);
    }
    InstalledRuleValueType unknownType = rule == null ? null : rule.getValueType();
    APDLoggerCategory.IMPORT.warn("Can't infer IType for rule's value type '" + (unknownType == null ? null : CommonServices.getCoercionManager().makeStringFrom(unknownType)) + "'");
    return null;
  }

  static boolean validateRiskObjectProperty(InstalledRule installedRule, String riskObject, String propertyName) {
    try {
      // The risk object name is turned into an entity type name. If the type cannot be resolved or
      // cast, the RuntimeException is caught and the method returns false.
      IType entityType = TypeSystem.getByFullName("entity." + riskObject);
      IEntityType riskObjectType = !(entityType instanceof IEntityType) && entityType != null
          ? (IEntityType)TypeAsTransformer.coerceValue(entityType, TypeSystem.getByFullName("gw.entity.IEntityType", "_default_"), RuntimeCoercer.instance())
          : (IEntityType)entityType;
      Iterator entityProperties = riskObjectType == null ? null : riskObjectType.getEntityProperties();
      List propertyList = new ArrayList();
      if (entityProperties != null) {
        while (entityProperties.hasNext()) {
          IEntityPropertyInfo p = (IEntityPropertyInfo)entityProperties.next();
          propertyList.add(p == null ? null : p.getName());
        }
      }
      // The names are collected into a list and converted to an array before checking membership;
      // a type with no entity properties yields an empty list and so returns false.
      String[] propertyNames = (String[])AbstractMemberExpansionTransformer.listToArray(propertyList, String.class);
      if (propertyNames == null) {
        throw new NullPointerException();
      }
      return CoreArrayEnhancement.toList(propertyNames).contains(propertyName);
    } catch (RuntimeException e) {
      return false;
    }
  }

  private static IType propertyInfoType() {
    return TypeSystem.getByFullName("gw.entity.IEntityPropertyInfo", "_default_");
  }

  static boolean validateRiskObjectTypeKey(InstalledRule installedRule, String riskObject, String propertyName, String typekeyCode) {
    try {
      IType entityType = TypeSystem.getByFullName("entity." + riskObject);
      IEntityType riskObjectType = !(entityType instanceof IEntityType) && entityType != null
          ? (IEntityType)TypeAsTransformer.coerceValue(entityType, TypeSystem.getByFullName("gw.entity.IEntityType", "_default_"), RuntimeCoercer.instance())
          : (IEntityType)entityType;
      Iterator entityProperties = riskObjectType == null ? null : riskObjectType.getEntityProperties();
      if ((entityProperties) == null) {
        throw new NullPointerException();
      }
      // Properties are filtered by exact name through the matcher; exactly one match is required,
      // so zero or duplicate matches return false.
      List properties = CoreIterableEnhancement.where(CoreIteratorEnhancement.toList(entityProperties), new PropertyNameMatcher(new String[]{propertyName}));
      int entityPropCount = properties == null ? 0 : CoreIterableEnhancement.getCount(properties, new LazyTypeResolver(() -> {
        return propertyInfoType();
      }));
      if ((entityPropCount == 1) == false) {
        return false;
      }
      if (properties == null) {
        throw new NullPointerException();
      }
      IEntityPropertyInfo typekeyProperty = ((IEntityPropertyInfo)CoreIterableEnhancement.single(properties));
      IType propType = (typekeyProperty == null ? null : IIntrinsicTypeReferenceEnhancement.getType(typekeyProperty));
      // The property's type is viewed as a typelist so its codes can be queried. A property whose
      // type cannot be viewed this way ends in a caught exception, and the method returns false.
      ITypeList typeKeyValue = !(propType instanceof ITypeList) && propType != null
          ? (ITypeList)TypeAsTransformer.coerceValue(propType, TypeSystem.getByFullName("gw.entity.ITypeList", "_default_").getParameterizedType(new IType[]{TypeSystem.getByFullName("gw.entity.TypeKey", "_default_")}), RuntimeCoercer.instance())
          : (ITypeList)propType;
      // The owner is valid only when the typelist holds a typekey with the given code.
      return (typeKeyValue.getTypeKey(typekeyCode) != null);
    } catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * Matches entity properties whose name equals the name held in the given array.
   */
  public static class PropertyNameMatcher
    extends Function1{
    /**
     * The expected name is held in a one-element array, and only index 0 is read.
     */
    private final String[] propertyName;

    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public PropertyNameMatcher(String[] propertyName) {
      super();
      this.propertyName = propertyName;
    }

    public final Object invoke(Object p) {
      IEntityPropertyInfo property = (IEntityPropertyInfo)p;
      String name = property == null ? null : property.getName();
      String expectedName = this.propertyName[0];
      // The comparison handles nulls: two null names match, and a null on only one side does not.
      return name == expectedName || name != null && expectedName != null && name.equals(expectedName);
    }
  }

  static boolean validateClause(InstalledRule installedRule, String codeIdentifier) {
    ClausePattern clausePattern = ClausePatternLookup.getByCodeIdentifier(codeIdentifier);
    // A clause owner is valid when a clause pattern with that code identifier exists.
    return (clausePattern != null);
  }

  static boolean validateClauseTerm(InstalledRule installedRule, String codeIdentifier) {
    CovTermPattern covTermPattern = CovTermPatternLookup.getByCodeIdentifier(codeIdentifier);
    return (covTermPattern != null);
  }

  static boolean validateTermTypekey(InstalledRule installedRule, String termIdentifier, String typekeyCode) {
    try {
      CovTermPattern termPattern = PCDependencies.getProductModel().getPatternByCodeIdentifier(termIdentifier, CovTermPattern.class);
      TypekeyCovTermPattern typekeyTermPattern = !(termPattern instanceof TypekeyCovTermPattern) && termPattern != null
          ? (TypekeyCovTermPattern)TypeAsTransformer.coerceValue(termPattern, TypeSystem.getByFullName("gw.api.productmodel.TypekeyCovTermPattern", "_default_"), RuntimeCoercer.instance())
          : (TypekeyCovTermPattern)termPattern;
      // The term pattern's typelist name is turned into a typekey type name. An unknown term, a
      // term that is not typekey-based, or an unknown typelist all end as false, either through a
      // null result or a caught exception.
      IType typelistType = TypeSystem.getByFullName("typekey." + (typekeyTermPattern == null ? null : typekeyTermPattern.getTypelistName()));
      ITypeList typeList = !(typelistType instanceof ITypeList) && typelistType != null
          ? (ITypeList)TypeAsTransformer.coerceValue(typelistType, TypeSystem.getByFullName("gw.entity.ITypeList", "_default_").getParameterizedType(new IType[]{TypeSystem.getByFullName("gw.entity.TypeKey", "_default_")}), RuntimeCoercer.instance())
          : (ITypeList)typelistType;
      return (typeList == null ? null : typeList.getTypeKey(typekeyCode)) != null;
    } catch (RuntimeException e) {
      return false;
    }
  }

  static boolean validateTermOptionChoice(InstalledRule installedRule, String choiceCode) {
    // Unlike the typekey checks, the option and package lookups are not wrapped in a try block, so
    // any exception from the product model propagates to the caller.
    return (PCDependencies.getProductModel().getPatternByCodeIdentifier(choiceCode, CovTermOpt.class) != null);
  }

  static boolean validateTermPackageChoice(InstalledRule installedRule, String choiceCode) {
    return (PCDependencies.getProductModel().getPatternByCodeIdentifier(choiceCode, CovTermPack.class) != null);
  }

  /**
   * An identifier count that differs from the expected count is not reported as an invalid owner;
   * it throws. For example, a clause owner with "A.B" expects 1 identifier and finds 2.
   */
  static void validateIdentifiers(InstalledRule installedRule, InstalledRuleOwnerType ownerType, int expectedLength, int actualLength) {
    if ((expectedLength == actualLength) != false) {
      return;
    }
    throw new IllegalStateException(("InstalledRuleElement with owner type '" + (ownerType == null ? null : CommonServices.getCoercionManager().makeStringFrom(ownerType)) + "' and identifier '" + (installedRule == null ? null : installedRule.getCodeIdentifier()) + "'") + (" should contain " + String.valueOf(expectedLength) + " identifiers. Found " + String.valueOf(actualLength) + "."));
  }
}
