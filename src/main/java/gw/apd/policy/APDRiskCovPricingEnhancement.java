/*
 * Moves one cost pricing of a risk coverage a single step earlier or later in pricing order by
 * trading order numbers with its neighbour. pricingUp and pricingDown search the sibling pricings
 * of the same risk coverage for the one whose cost definition order is exactly one below or above
 * the current one. When such a neighbour exists, both cost definitions are taken into the current
 * transaction bundle if needed and shifted by one in opposite directions. Otherwise nothing
 * changes, so orders must be consecutive for a move to happen.
 */
package gw.apd.policy;

import entity.APDCostDefinition;
import entity.APDRiskCovPricing;
import entity.APDRiskCoverage;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

public class APDRiskCovPricingEnhancement {
  private static APDRiskCovPricing ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  public static void pricingUp(APDRiskCovPricing riskPricing) {
    APDRiskCoverage riskCoverage = riskPricing.getRiskCoverage();
    APDRiskCovPricing[] pricings = riskCoverage.getCostPricing();

    // firstWhere returns the first pricing whose order is one less, so if two siblings share that
    // order only the first in the array is swapped.
    APDRiskCovPricing previous = (APDRiskCovPricing) CoreArrayEnhancement.firstWhere(pricings, new PreviousPricingOrderPredicate(riskPricing));
    if (previous != null) {
      // We are not here to do fancy switch, just the adjust pricing order
      Bundle bundle = Transaction.getCurrent();
      APDCostDefinition currDefinition = riskPricing.getCostDefinition();
      // A null or bundle-less definition is replaced by the result of adding it to the current
      // transaction bundle, so the setters below act on the bundle's instance.
      APDCostDefinition currCost = currDefinition == null || currDefinition.getBundle() == null ? (APDCostDefinition) bundle.add(currDefinition) : currDefinition;
      APDCostDefinition prevDefinition = previous.getCostDefinition();
      APDCostDefinition prevCost = prevDefinition == null || prevDefinition.getBundle() == null ? (APDCostDefinition) bundle.add(prevDefinition) : prevDefinition;
      // Adjust order
      currCost.setPricingOrder(currCost.getPricingOrder() - 1);
      // Adjust order for previous
      prevCost.setPricingOrder(prevCost.getPricingOrder() + 1);
    }
  }

  // Matches the pricing whose order is directly before the current one
  public static class PreviousPricingOrderPredicate extends Function1 {
    private final APDRiskCovPricing current;

    public PreviousPricingOrderPredicate(APDRiskCovPricing current) {
      this.current = current;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskCovPricing cp = (APDRiskCovPricing) o;
      APDCostDefinition definition = cp == null ? null : cp.getCostDefinition();
      Integer order = definition == null ? null : definition.getPricingOrder();
      // Example: current order 3 matches a sibling with order 2, and pricingUp then sets them to 2
      // and 3. The current pricing never matches itself, and a sibling with no definition or order
      // gives null, which Objects.equals treats as no match.
      return Objects.equals(order, current.getCostDefinition().getPricingOrder() - 1);
    }
  }

  public static void pricingDown(APDRiskCovPricing riskPricing) {
    APDRiskCoverage riskCoverage = riskPricing.getRiskCoverage();
    APDRiskCovPricing[] pricings = riskCoverage.getCostPricing();
    // Mirrors pricingUp, except that the neighbour is the first sibling whose order is one higher.
    APDRiskCovPricing next = (APDRiskCovPricing) CoreArrayEnhancement.firstWhere(pricings, new NextPricingOrderPredicate(riskPricing));
    if (next != null) {
      Bundle bundle = Transaction.getCurrent();
      APDCostDefinition currDefinition = riskPricing.getCostDefinition();
      APDCostDefinition currCost = currDefinition == null || currDefinition.getBundle() == null ? (APDCostDefinition) bundle.add(currDefinition) : currDefinition;
      APDCostDefinition nextDefinition = next.getCostDefinition();
      APDCostDefinition nextCost = nextDefinition == null || nextDefinition.getBundle() == null ? (APDCostDefinition) bundle.add(nextDefinition) : nextDefinition;
      // Adjust order
      nextCost.setPricingOrder(nextCost.getPricingOrder() - 1);
      // Adjust order for current
      currCost.setPricingOrder(currCost.getPricingOrder() + 1);
    }
  }

  // Matches the pricing whose order is directly after the current one
  public static class NextPricingOrderPredicate extends Function1 {
    private final APDRiskCovPricing current;

    public NextPricingOrderPredicate(APDRiskCovPricing current) {
      this.current = current;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskCovPricing cp = (APDRiskCovPricing) o;
      APDCostDefinition definition = cp == null ? null : cp.getCostDefinition();
      Integer order = definition == null ? null : definition.getPricingOrder();
      // Example: current order 3 matches order 4, and pricingDown then lowers the neighbour to 3
      // and raises the current pricing to 4.
      return Objects.equals(order, current.getCostDefinition().getPricingOrder() + 1);
    }
  }
}
