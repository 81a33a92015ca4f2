/*
 * Chooses the charge breakdown criterion for a definition type by testing it against five APD
 * entity types in a fixed order. The first match returns a criterion bound to that definition, and
 * an unknown criterion is returned when none fits. The class holds only this static method and its
 * runtime type accessor.
 */
package gw.apd.chargebreakdown;

import gw.api.util.TypeUtil;
import gw.billing.ChargeBreakdownCriterion;
import gw.billing.UnknownChargeBreakdownCriterion;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public abstract class APDChargeBreakdownCriterionFactory implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  /**
   * Order matters: a definition assignable to more than one of these entity types gets the
   * criterion of the earliest check. Each entity type is looked up by name on every call.
   */
  public static ChargeBreakdownCriterion getCriterion(final IType criteriaDefinition) {
    if (TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_"), criteriaDefinition)) {
      return new APDRiskPolicyLineChargeBreakdownCriterion(criteriaDefinition);
    }
    if (TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_"), criteriaDefinition)) {
      return new APDRiskCoverableChargeBreakdownCriterion(criteriaDefinition);
    }
    if (TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.APDRiskCost", "_default_"), criteriaDefinition)) {
      return new APDRiskCostChargeBreakdownCriterion(criteriaDefinition);
    }    if (TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"), criteriaDefinition)) {
      return new APDRiskCoverageChargeBreakdownCriterion(criteriaDefinition);
    }
    if (TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.APDRiskCovCost", "_default_"), criteriaDefinition)) {
      return new APDRiskCovCostChargeBreakdownCriterion(criteriaDefinition);
    }
    // Reached when no check matches; the definition is still passed on rather than rejected.
    return new UnknownChargeBreakdownCriterion(criteriaDefinition);
  }
  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
