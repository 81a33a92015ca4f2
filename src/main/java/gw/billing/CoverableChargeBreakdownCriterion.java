/*
 * Breakdown criterion for coverables that extends the parent's category identifier with the
 * coverable's fixed id. Coercion at runtime turns the source object into a Coverable first.
 */
package gw.billing;

import entity.Coverable;

import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

public class CoverableChargeBreakdownCriterion extends ChargeBreakdownCriterion implements IGosuClassObject
{
  static {
    Bootstrap.init();
  }

  public CoverableChargeBreakdownCriterion(IType aCriterionDefinition) {
    super(aCriterionDefinition);
  }

  protected String computeCategoryIdentifier( Object categorySource) {
    // A null source or one that is already a Coverable is cast directly; any other object is
    // coerced at runtime to entity.Coverable.
    Coverable coverable = !(categorySource instanceof Coverable) && categorySource != null
        ? (Coverable)TypeAsTransformer.coerceValue(categorySource, TypeSystem.getByFullName("entity.Coverable", "_default_"), RuntimeCoercer.instance())
        : (Coverable) categorySource;
    // For example, a parent identifier "X" and fixed id 42 give "X 42"; a null coverable gives "X
    // null", because string concatenation prints null.
    return super.computeCategoryIdentifier(categorySource) + " " + (coverable == null ? null : coverable.getFixedId());
  }

  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType( this );
  }
}
