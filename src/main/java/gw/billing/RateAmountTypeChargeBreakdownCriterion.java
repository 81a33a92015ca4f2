/*
 * Itemizes charges by rate amount type. The superclass is given the RateAmountType typekey as its
 * definition. Each value's category identifier is its typekey code.
 */
package gw.billing;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.RateAmountType;

/**
 * Class used for itemizing charges by RateAmountType.
 */

public class RateAmountTypeChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {

  static {
    Bootstrap.init();
  }

  public RateAmountTypeChargeBreakdownCriterion() {
    super(TypeSystem.getByFullName("typekey.RateAmountType", "_default_"));
  }

  @Override
  protected String computeCategoryIdentifier(Object aValue) {
    // The value is checked against the definition before the cast. A null value that gets past the
    // check yields a null identifier.
    checkDefinitionMatch(aValue);
    RateAmountType rateAmountType = (RateAmountType) aValue;
    return rateAmountType == null ? null : rateAmountType.getCode();
  }

  @Override
  public String getName() {
    return DisplayKey.get("Typekey.RateAmountType");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
