package gw.billing;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A criterion a charge is broken down by: values of its definition type (a rate amount type, a
 * cost, a coverable...) each give one category.
 */
public abstract class ChargeBreakdownCriterion implements Comparable<ChargeBreakdownCriterion>, IGosuClassObject {
  private final IType _criterionDefinition;

  static {
    Bootstrap.init();
  }

  protected ChargeBreakdownCriterion(IType aCriterionDefinition) {
    _criterionDefinition = aCriterionDefinition;
  }

  /**
   * The type of the values this criterion breaks down by.
   */
  public IType getType() {
    return _criterionDefinition;
  }

  /**
   * Tells criteria apart; categories of criteria with one code are alike.
   */
  public String getCode() {
    return _criterionDefinition.getName();
  }

  public String getName() {
    return _criterionDefinition.getDisplayName();
  }

  /**
   * True for null and for a value of the definition type.
   */
  public boolean isDefinitionMatch(Object aValue) {
    return aValue == null || _criterionDefinition.isAssignableFrom(TypeSystem.getFromObject(aValue));
  }

  protected void checkDefinitionMatch(Object aValue) {
    if (!isDefinitionMatch(aValue)) {
      throw new IllegalArgumentException(aValue + " is no " + _criterionDefinition.getName() + " for criterion " + getCode());
    }
  }

  /**
   * The name of the value's type; null for null.
   */
  protected String computeCategoryIdentifier(Object aValue) {
    checkDefinitionMatch(aValue);
    return aValue == null ? null : GosuRuntimeMethods.typeof(aValue).getName();
  }

  public ChargeBreakdownCategory getCategory(Object aValue) {
    return new ChargeBreakdownCategory(this, computeCategoryIdentifier(aValue), aValue);
  }

  @Override
  public int compareTo(ChargeBreakdownCriterion o) {
    return getCode().compareTo(o.getCode());
  }

  @Override
  public String toString() {
    return getCode();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
