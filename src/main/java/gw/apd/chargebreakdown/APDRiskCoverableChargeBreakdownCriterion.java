/*
 * Labels charges per APD risk coverable. The code names the entity type, and each category
 * identifier joins the base identifier and the coverable's public ID with one space.
 */
package gw.apd.chargebreakdown;

import entity.APDRiskCoverable;

import gw.billing.ChargeBreakdownCriterion;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A criterion for APD Risk Coverable
 */
public class APDRiskCoverableChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDRiskCoverableChargeBreakdownCriterion(final IType criterionDefinition) {
    super(criterionDefinition);
  }

  @Override
  public String getCode() {
    // The entity type is resolved by full name on each call; its name is returned, or null if the
    // lookup finds nothing.
    final IType type = TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_");
    return type == null ? null : type.getName();
  }

  @Override
  public String computeCategoryIdentifier(final Object categorySource) {
    final StringBuilder builder = new StringBuilder().append(super.computeCategoryIdentifier(categorySource)).append(" ");
    // Anything that is neither null nor already a coverable is converted by the runtime coercer;
    // null passes through unchanged and yields no public ID.
    final APDRiskCoverable coverable = (!(categorySource instanceof entity.APDRiskCoverable) && (categorySource != null)) ? (entity.APDRiskCoverable) TypeAsTransformer.coerceValue(categorySource, TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_"), RuntimeCoercer.instance()) : (entity.APDRiskCoverable) categorySource;
    // Given base identifier B and public ID P this returns "B P"; when the source is null,
    // StringBuilder appends the text null, so the result is "B null".
    return builder.append(coverable == null ? null : coverable.getPublicID()).toString();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
