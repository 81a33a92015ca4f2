/*
 * Reorders risk pricings within their risk coverable by swapping the pricing order stored on each
 * pricing's cost definition. pricingUp and pricingDown build a matcher, PreviousPricingBlock or
 * NextPricingBlock, that finds the sibling pricing whose order is exactly one below or one above.
 * Both orders are then shifted by one in opposite directions. Cost definitions that have no bundle
 * are first added to the current transaction's bundle and the entity returned by add is the one
 * edited.
 */
package gw.apd.policy;

import entity.APDCostDefinition;
import entity.APDRiskCoverable;
import entity.APDRiskPricing;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import manifold.internal.runtime.Bootstrap;

public class APDRiskPricingEnhancement {

  static {
    Bootstrap.init();
  }

  private static APDRiskPricing ENHANCED$TYPE;

  public static void pricingUp(APDRiskPricing costPrice) {
    APDRiskCoverable coverable = costPrice == null ? null : costPrice.getRiskCoverable();
    APDRiskPricing[] pricings = coverable == null ? null : coverable.getCostPricing();
    PreviousPricingBlock previousPriceMatcher = new PreviousPricingBlock(costPrice);
    // The matcher is already built, but a null pricing, a pricing without a coverable, or a
    // coverable with no pricing array raises NullPointerException here.
    if (pricings == null) {
      throw new NullPointerException();
    }
    // Only an order exactly one less matches; the first pricing, or one after a gap in the orders,
    // finds nothing and the method returns without changes.
    APDRiskPricing prevPrice = (APDRiskPricing) CoreArrayEnhancement.firstWhere(pricings, previousPriceMatcher);
    if (prevPrice != null) {
      Bundle bndle = Transaction.getCurrent();
      // Cost definitions not yet in a bundle are added to the current one before editing
      APDCostDefinition currDefinition = costPrice == null ? null : costPrice.getCostDefinition();
      // A current transaction is needed whenever either cost definition is outside a bundle, since
      // add is called on it.
      APDCostDefinition currCost = ((currDefinition == null ? null : currDefinition.getBundle()) == null)
          ? (APDCostDefinition) bndle.add(currDefinition) : currDefinition;
      APDCostDefinition prevDefinition = prevPrice.getCostDefinition();
      APDCostDefinition prevCost = ((prevDefinition == null ? null : prevDefinition.getBundle()) == null)
          ? (APDCostDefinition) bndle.add(prevDefinition) : prevDefinition;
      // With the pricing at order 5 and its predecessor at 4, they become 4 and 5; no other
      // pricing is renumbered.
      currCost.setPricingOrder(currCost.getPricingOrder() - 1);
      prevCost.setPricingOrder(prevCost.getPricingOrder() + 1);
    }
  }

  /**
   * Matches the pricing whose order directly precedes the given pricing's order.
   */
  public static class PreviousPricingBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskPricing riskPricing;

    public PreviousPricingBlock(APDRiskPricing riskPricing) {
      super();
      this.riskPricing = riskPricing;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskPricing pricing = (APDRiskPricing) ctx;
      APDCostDefinition definition = pricing == null ? null : pricing.getCostDefinition();
      Integer order = definition == null ? null : definition.getPricingOrder();
      APDCostDefinition ownDefinition = riskPricing == null ? null : riskPricing.getCostDefinition();
      // The target order is recomputed on each invoke from the captured pricing's cost definition.
      Integer wanted = ownDefinition.getPricingOrder() - 1;
      // compareTo decides by value; a candidate with no cost definition or no order never matches
      // because wanted is never null.
      return order == wanted || order != null && order.compareTo(wanted) == 0;
    }
  }

  public static void pricingDown(APDRiskPricing costPrice) {
    APDRiskCoverable coverable = costPrice == null ? null : costPrice.getRiskCoverable();
    APDRiskPricing[] pricings = coverable == null ? null : coverable.getCostPricing();
    NextPricingBlock nextPriceMatcher = new NextPricingBlock(costPrice);
    if (pricings == null) {
      throw new NullPointerException();
    }
    // Only an order exactly one greater matches; the last pricing, or one before a gap, finds none
    // and nothing changes.
    APDRiskPricing nextPrice = (APDRiskPricing) CoreArrayEnhancement.firstWhere(pricings, nextPriceMatcher);
    if (nextPrice != null) {
      Bundle bndle = Transaction.getCurrent();
      APDCostDefinition currDefinition = costPrice == null ? null : costPrice.getCostDefinition();
      APDCostDefinition currCost = ((currDefinition == null ? null : currDefinition.getBundle()) == null)
          ? (APDCostDefinition) bndle.add(currDefinition) : currDefinition;
      APDCostDefinition nextDefinition = nextPrice.getCostDefinition();
      APDCostDefinition nextCost = ((nextDefinition == null ? null : nextDefinition.getBundle()) == null)
          ? (APDCostDefinition) bndle.add(nextDefinition) : nextDefinition;
      // With the pricing at 2 and the next one at 3, the next becomes 2 and the pricing 3.
      nextCost.setPricingOrder(nextCost.getPricingOrder() - 1);
      currCost.setPricingOrder(currCost.getPricingOrder() + 1);
    }
  }

  /**
   * Matches the pricing whose order directly follows the given pricing's order.
   */
  public static class NextPricingBlock extends Function1 {

    static {
      Bootstrap.init();
    }

    private final APDRiskPricing riskPricing;

    public NextPricingBlock(APDRiskPricing riskPricing) {
      super();
      this.riskPricing = riskPricing;
    }

    @Override
    public final Object invoke(Object ctx) {
      APDRiskPricing pricing = (APDRiskPricing) ctx;
      APDCostDefinition definition = pricing == null ? null : pricing.getCostDefinition();
      Integer order = definition == null ? null : definition.getPricingOrder();
      APDCostDefinition ownDefinition = riskPricing == null ? null : riskPricing.getCostDefinition();
      Integer wanted = ownDefinition.getPricingOrder() + 1;
      // Same value comparison as PreviousPricingBlock, looking one step ahead instead of behind.
      return order == wanted || order != null && order.compareTo(wanted) == 0;
    }
  }
}
