package gw.billing;

import entity.Cost;

import gw.lang.reflect.gs.IGosuClassObject;

import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

/**
 * An interface for looking up charge breakdown categories.
 *
 * Given a Cost, getCategories returns a List of ChargeBreakdownCategory
 * entries representing the criteria by which a charge may be broken down.
 * getCriteria returns the set of criteria used.
 */
public interface ChargeBreakdownCategoryLookup extends IGosuClassObject {
  // Forces runtime bootstrap when the interface is initialized
  boolean BOOTSTRAPPED = bootstrap();

  /**
   * Returns true only so it can initialize BOOTSTRAPPED, as an interface cannot have a static
   * block.
   */
  static boolean bootstrap() {
    Bootstrap.init();
    return true;
  }

  /**
   * Cost may be null. Charge sorts the result, so any order is accepted.
   */
  List <ChargeBreakdownCategory> getCategories(Cost cost);
  Set <ChargeBreakdownCriterion> getCriteria();
}
