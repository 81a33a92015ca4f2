package gw.api.productedition;

import entity.Coverable;
import entity.EffDated;
import entity.PolicyLine;

import gw.api.domain.rules.SyncableAdapter;
import gw.api.productmodel.ProductModelClass;
import gw.internal.gosu.ir.compiler.bytecode.expression.IRMethodCallExpressionCompiler;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * Helper for providing additional layers of logic to Product Edition rulesets.
 *
 * Most notably, it may wrap so-called "multi-layer" evaluations where multiple Product Edition rules are evaluated
 * to resolve a final outcome.
 *
 */
public class APDRulesUIHelper implements IGosuClassObject {

  /**
   * Determines whether a ProductModelClass necessary to display should be visible or not to the UI.
   * The final result also considers whether the object to display is available within the current application context.
   *
   * @see ProductEditionService#evaluateVisibilityRules
   * @see this#isAvailable(EffDated, IPropertyInfo)
   *
   * @param coverable The coverable the class is on.
   * @param productModelClass The class to evaluate.
   * @return True if the object should be visible.
   */
  public static boolean isVisible(Coverable coverable, ProductModelClass productModelClass) {
    // A null coverable or class is never visible. A missing or null rule result shows the class;
    // only an explicit false hides it.
    if(coverable != null && productModelClass != null) {
      // no additional context is needed here necessarily
      final ProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(productModelClass);
      RuleResult<Boolean> result = ProductEditionService.getInstance().evaluateVisibilityRules(
        coverable == null ? null : coverable.getPolicyLine(),
        coverable,
        productEditionKey
      );

      // TODO: what about things that aren't availalbe within context?  Should that also be embedded in this method?
      Boolean value = result == null ? null : result.getResult();
      // The whole expression amounts to "value is not false". Any false Boolean hides the class,
      // whether it is the same instance or merely equal.
      return value != Boolean.FALSE && (value == null || Boolean.FALSE == null || !value.equals(Boolean.FALSE));
    }
    return false;
  }


  /**
   * Determines whether a EffDated Object necessary to display should be visible or not to the UI.
   * The final result also considers whether the object to display is available within the current application context.
   *
   * @see ProductEditionService#evaluateVisibilityRules
   * @see this#isAvailable(EffDated, IPropertyInfo)
   *
   * @param policyLine The coverable
   * @param effDated The object to evaluate
   * @param propertyInfo The property path on the object.
   *
   * @return True if the object should be visible.
   */
  public static boolean isVisible(PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo) {
    // Availability is checked before the rules. An object unavailable in this context is never
    // visible, whatever the visibility rules return.
    if(policyLine != null  && effDated != null && propertyInfo != null && isAvailable(effDated, propertyInfo)) {
      final PropertyProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, propertyInfo);
      RuleResult<Boolean> result = ProductEditionService.getInstance().
        <Boolean>evaluateVisibilityRules(policyLine, effDated, productEditionKey);
      Boolean value = result == null ? null : result.getResult();
      // Same rule as the coverable overload: a null result means visible.
      return value != Boolean.FALSE && (value == null || Boolean.FALSE == null || !value.equals(Boolean.FALSE));
    }
    return  false;
  }

  /**
   * Same shape as isVisible for coverables. Null inputs give false, a missing or null result means
   * editable, and only an explicit false blocks editing.
   */
  public static boolean isEditable(Coverable coverable, ProductModelClass productModelClass) {
    if(coverable != null && productModelClass != null) {
      // no additional context is needed here necessarily
      final ProductEditionKey productEditionKey = new ProductModelClassProductEditionKey(productModelClass);
      RuleResult<Boolean> result = ProductEditionService.getInstance().evaluateEditabilityRules(
        coverable == null ? null : coverable.getPolicyLine(),
        coverable,
        productEditionKey
      );

      // TODO: what about things that aren't availalbe within context?  Should that also be embedded in this method?
      Boolean value = result == null ? null : result.getResult();
      return value != Boolean.FALSE && (value == null || Boolean.FALSE == null || !value.equals(Boolean.FALSE));
    }
    return false;
  }

  /**
   * Determines whether a EffDated Object necessary to display should be editable or not to the UI.
   * The final result also considers whether the object to display is available within the current application context.
   *
   * @see ProductEditionService#evaluateEditabilityRules
   * @see this#isAvailable(EffDated, IPropertyInfo)
   *
   * @param policyLine The coverable
   * @param effDated The object to evaluate
   * @param propertyInfo The property path on the object.
   *
   * @return True if the object should be editable.
   */
  public static boolean isEditable(PolicyLine policyLine, EffDated effDated, IPropertyInfo propertyInfo) {
    // Unavailable objects are never editable, and availability is checked before the editability
    // rules are evaluated.
    if(policyLine != null  && effDated != null && propertyInfo != null && isAvailable(effDated, propertyInfo)) {
      final PropertyProductEditionKey productEditionKey = new PropertyProductEditionKey(effDated, propertyInfo);
      RuleResult<Boolean> result = ProductEditionService.getInstance().
        <Boolean>evaluateEditabilityRules(policyLine, effDated, productEditionKey);
      Boolean value = result == null ? null : result.getResult();
      return value != Boolean.FALSE && (value == null || Boolean.FALSE == null || !value.equals(Boolean.FALSE));
    }
    return  false;
  }


  /**
   * Contextual rules can be applied to the sync of certain EffDated objects and thereby further limit whether
   * an object applies to the current context or not.
   *
   * This method controls whether an EffDated object is available based on the restrictions enforced
   * by the {@link AvailabilityType#TC_UNAVAILABLE} or {@link AvailabilityType#TC_AVAILABLE} rules on
   * the object.
   *
   * In general this will only apply to EffectiveDatedFields and {@EffDated} objects that have these columns
   * applied to them to control lifecycle (e.g some clauses)
   * The logic here will NOT directly apply to ad-hoc EffDated objects in UI such as Transaction lines. Those objects do their own
   * types of filtering (e.g by matching the transaction to the rules phase but they can use the same logic and can
   * be "adapted").
   *
   * @param effDated The instance of the EffDated object to evaluate
   * @param propertyInfo The property to be evaluated which should reflect the propertyInfo for the given EffDated object type
   *
   * @return True if the object should be considered to apply to the current context.
   */
  @SuppressWarnings("unchecked") //TODO change template type parameter U in SyncAdapter to be ProductModelObject (or having it as a contract to be Gosu Object)
  static boolean isAvailable(EffDated effDated, IPropertyInfo propertyInfo) {
    // Structural check: the object qualifies when its type matches SyncableAdapter's shape, even
    // if it does not implement the interface. Any other object has no availability rules here and
    // counts as available.
    if (GosuRuntimeMethods.isStructurallyAssignable(TypeSystem.getByFullName("gw.api.domain.rules.SyncableAdapter", "_default_"),
        TypeSystem.getFromObject(effDated))) {
      // structurally assignable objects that don't implement the interface are wrapped in a proxy
      SyncableAdapter adapter = effDated instanceof SyncableAdapter ? (SyncableAdapter) effDated
        : (SyncableAdapter) IRMethodCallExpressionCompiler.constructProxy(effDated, SyncableAdapter.class);
      // A null answer from the adapter counts as unavailable.
      Boolean isAvailable = adapter.isAvailable(propertyInfo);
      return isAvailable == null ? false : isAvailable;
    }

    return true;
  }

  @Override
  public IType getIntrinsicType() {
      // Resolves this class's Gosu type at runtime.
      return GosuRuntimeMethods.getType(this);
  }

  static {
      // Runs once at class initialization, so the bootstrap is in place before any static helper
      // here runs.
      Bootstrap.init();
  }
}
