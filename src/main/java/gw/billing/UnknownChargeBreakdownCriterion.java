/*
 * Serves as the fallback criterion for values of an unrecognized type, reporting the fixed code
 * "Unknown" and a localized unknown name.
 */
package gw.billing;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * Class used for itemizing unknown criteria types.
 */
public class UnknownChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {

  /**
   * This code is returned for every definition, so all unknown criteria share one code.
   */
  static final String UNKNOWN = "Unknown";

  static {
    Bootstrap.init();
  }

  /**
   * The given definition is kept, but the code and name below do not depend on it.
   */
  public UnknownChargeBreakdownCriterion(IType aCriterionDefinition) {
    super(aCriterionDefinition);
  }

  @Override
  public String getCode() {
    return UNKNOWN;
  }

  @Override
  public String getName() {
    return DisplayKey.get("ChargeBreakdown.Type.Unknown");
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
