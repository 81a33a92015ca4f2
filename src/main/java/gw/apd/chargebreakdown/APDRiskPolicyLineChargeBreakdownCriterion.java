/*
 * Labels charges per APD risk policy line. The code names the entity type, and the category
 * identifier adds the line's public ID after the base identifier, separated by a space.
 */
package gw.apd.chargebreakdown;

import entity.APDRiskPolicyLine;

import gw.billing.ChargeBreakdownCriterion;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A criterion for APD Risk Policy Line
 */
public class APDRiskPolicyLineChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  public APDRiskPolicyLineChargeBreakdownCriterion(final IType criterionDefinition) {
    super(criterionDefinition);
  }

  @Override
  public String getCode() {
    // Resolves the entity type by its full name on each call and returns that type's name, or null
    // when no type is found.
    final IType type = TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_");
    return type == null ? null : type.getName();
  }

  @Override
  public String computeCategoryIdentifier(final Object categorySource) {
    final StringBuilder builder = new StringBuilder().append(super.computeCategoryIdentifier(categorySource)).append(" ");
    // Sources that are not already a policy line, and are not null, go through the runtime
    // coercer; null stays null, so no public ID is read.
    final APDRiskPolicyLine line = (!(categorySource instanceof entity.APDRiskPolicyLine) && (categorySource != null)) ? (entity.APDRiskPolicyLine) TypeAsTransformer.coerceValue(categorySource, TypeSystem.getByFullName("entity.APDRiskPolicyLine", "_default_"), RuntimeCoercer.instance()) : (entity.APDRiskPolicyLine) categorySource;
    // With base identifier B and public ID P the result is "B P"; a null line makes StringBuilder
    // write the text null, producing "B null".
    return builder.append(line == null ? null : line.getPublicID()).toString();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
