/*
 * Exposes cost lookups on an APDCost entity as static methods that take the entity as their first
 * argument. Each method fetches the object registered under the APDCostMethods name and casts it
 * when it already implements that interface. Otherwise it converts the object with
 * TypeAsTransformer.coerceValue, against the type looked up by the same name. It then makes one
 * call on the delegate.
 */
package entity;

import com.elnovio.pl.persistence.code.EntityInternalAccess;

import gw.apd.financials.APDCostMethods;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

import typekey.Jurisdiction;

// Delegates to the entity's APDCostMethods implementation, coercing it when it doesn't implement the interface directly.
public class GWAPDCostEntityEnhancement {
  private static APDCost ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  public static Coverage getCoverage(APDCost thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.financials.APDCostMethods");
    // A null implementation takes the cast branch, because casting null succeeds, so coercion is
    // attempted only on non-null objects that lack the interface.
    APDCostMethods delegate = implementation instanceof APDCostMethods || implementation == null ? (APDCostMethods) implementation : (APDCostMethods) TypeAsTransformer.coerceValue(implementation, TypeSystem.getByFullName("gw.apd.financials.APDCostMethods", "_default_"), RuntimeCoercer.instance());
    // With no delegate the method returns null instead of calling through.
    return delegate == null ? null : delegate.getCoverage();
  }

  public static Jurisdiction getJurisdiction(APDCost thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.financials.APDCostMethods");
    APDCostMethods delegate = implementation instanceof APDCostMethods || implementation == null ? (APDCostMethods) implementation : (APDCostMethods) TypeAsTransformer.coerceValue(implementation, TypeSystem.getByFullName("gw.apd.financials.APDCostMethods", "_default_"), RuntimeCoercer.instance());
    return delegate == null ? null : delegate.getJurisdiction();
  }

  public static Coverable getOwningCoverable(APDCost thiz) {
    Object implementation = EntityInternalAccess.getImplementation(thiz, "gw.apd.financials.APDCostMethods");
    APDCostMethods delegate = implementation instanceof APDCostMethods || implementation == null ? (APDCostMethods) implementation : (APDCostMethods) TypeAsTransformer.coerceValue(implementation, TypeSystem.getByFullName("gw.apd.financials.APDCostMethods", "_default_"), RuntimeCoercer.instance());
    // The interface name appears twice in each method, once for the lookup and once for the
    // coercion target, and the two must stay identical.
    return delegate == null ? null : delegate.getOwningCoverable();
  }
}
