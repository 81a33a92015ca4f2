/*
 * Breakdown criterion whose code is the name of the entity.Cost type, looked up in the type system
 * on each call and null if that type is not found.
 */
package gw.billing;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class CostChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject
{
  static {
    Bootstrap.init();
  }

  public CostChargeBreakdownCriterion(IType aCriterionDefinition) {
    super(aCriterionDefinition);
  }

  public String getCode() {
    // The name comes from the resolved type rather than from the criterion definition passed to
    // the constructor.
    IType type = TypeSystem.getByFullName("entity.Cost", "_default_");
    return type == null ? null : type.getName();
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType( this );
  }
}
