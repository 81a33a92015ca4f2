/*
 * Labels charges per APD risk cost. The code names the entity type, and the category identifier
 * appends the cost's public ID to the base identifier.
 */
package gw.apd.chargebreakdown;

import entity.APDRiskCost;

import gw.billing.ChargeBreakdownCriterion;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A criterion for APD Risk Cost
 */
public class APDRiskCostChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDRiskCostChargeBreakdownCriterion(final IType criterionDefinition) {
    super(criterionDefinition);
  }

  @Override
  public String getCode() {
    // Resolves the entity type by full name and returns its name, or null when the lookup yields
    // none.
    final IType type = TypeSystem.getByFullName("entity.APDRiskCost", "_default_");
    return type == null ? null : type.getName();
  }

  @Override
  public String computeCategoryIdentifier(final Object categorySource) {
    final StringBuilder builder = new StringBuilder().append(super.computeCategoryIdentifier(categorySource)).append(" ");
    // A null source stays null; a non-null value that isn't already this entity is converted by
    // the runtime coercer before the public ID is read.
    final APDRiskCost cost = (!(categorySource instanceof entity.APDRiskCost) && (categorySource != null)) ? (entity.APDRiskCost) TypeAsTransformer.coerceValue(categorySource, TypeSystem.getByFullName("entity.APDRiskCost", "_default_"), RuntimeCoercer.instance()) : (entity.APDRiskCost) categorySource;
    // With base identifier B and public ID P the result is "B P"; a null source gives "B null",
    // because StringBuilder writes null as that text.
    return builder.append(cost == null ? null : cost.getPublicID()).toString();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
