/*
 * Labels charges per APD risk coverage. The code names the entity type, and the category
 * identifier extends the base identifier with a space and the coverage's public ID.
 */
package gw.apd.chargebreakdown;

import entity.APDRiskCoverage;

import gw.billing.ChargeBreakdownCriterion;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A criterion for APD Risk Coverage
 */
public class APDRiskCoverageChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDRiskCoverageChargeBreakdownCriterion(final IType criterionDefinition) {
    super(criterionDefinition);
  }

  @Override
  public String getCode() {
    // Fetches the entity type by full name each time and returns its name, falling back to null
    // when the lookup returns none.
    final IType type = TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_");
    return type == null ? null : type.getName();
  }

  @Override
  public String computeCategoryIdentifier(final Object categorySource) {
    final StringBuilder builder = new StringBuilder().append(super.computeCategoryIdentifier(categorySource)).append(" ");
    // A non-null source of another type is converted by the runtime coercer before use; a null
    // source is kept as null and is not coerced.
    final APDRiskCoverage coverage = (!(categorySource instanceof entity.APDRiskCoverage) && (categorySource != null)) ? (entity.APDRiskCoverage) TypeAsTransformer.coerceValue(categorySource, TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"), RuntimeCoercer.instance()) : (entity.APDRiskCoverage) categorySource;
    // For base identifier B and public ID P the result is "B P"; a null coverage appends the text
    // null through StringBuilder, giving "B null".
    return builder.append(coverage == null ? null : coverage.getPublicID()).toString();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
