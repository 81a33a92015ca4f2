/*
 * Adds and removes cost pricings on a risk coverage, and reorders risk coverages by the pricing
 * order held on their coverages. createAndAddPricing and removePricing hand cost definition
 * creation and removal to APDCoverageEnhancement for the coverage, then link or unlink the pricing
 * on the risk coverage. pricingUp and pricingDown collect the APDRiskCoverage clauses of the same
 * risk coverable and find the one whose coverage order is exactly one below or above. They then
 * trade orders with it inside the current transaction bundle. Without such a neighbour they leave
 * every order untouched.
 */
package gw.apd.policy;

import entity.APDCoverage;
import entity.APDCoverageCostDefinition;
import entity.APDRiskClause;
import entity.APDRiskCovPricing;
import entity.APDRiskCoverage;

import gw.apd.model.APDCoverageEnhancement;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

public class APDRiskCoverageEnhancement {
  private static APDRiskCoverage ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  public static APDRiskCovPricing createAndAddPricing(APDRiskCoverage riskCoverage) {
    // The new pricing is created on the same branch as the risk coverage it is added to below.
    APDRiskCovPricing cp = new APDRiskCovPricing(riskCoverage.getBranch());
    APDCoverage coverage = riskCoverage.getCoverage();
    // Unlike the reordering methods, a coverage that is null or has no bundle is added to the risk
    // coverage's own bundle, not the current transaction's.
    APDCoverage cov = coverage == null || coverage.getBundle() == null ? (APDCoverage) riskCoverage.getBundle().add(coverage) : coverage;
    APDCoverageCostDefinition def = APDCoverageEnhancement.createAndAddCostDefinition(cov);
    cp.setCostDefinition(def);
    // The returned pricing is already linked to its new cost definition and attached to the risk
    // coverage.
    riskCoverage.addToCostPricing(cp);
    return cp;
  }

  public static void removePricing(APDRiskCoverage riskCoverage, APDRiskCovPricing cPricing) {
    APDCoverage coverage = riskCoverage.getCoverage();
    APDCoverage cov = coverage == null || coverage.getBundle() == null ? (APDCoverage) riskCoverage.getBundle().add(coverage) : coverage;
    // The definition is removed from the coverage before the pricing is detached. A null pricing
    // passes a null definition, and a present definition is cast to the coverage-level cost
    // definition type.
    APDCoverageEnhancement.removeCostDefinition(cov, cPricing == null ? null : (APDCoverageCostDefinition) cPricing.getCostDefinition());
    riskCoverage.removeFromCostPricing(cPricing);
  }

  public static void pricingUp(APDRiskCoverage riskCoverage) {
    APDRiskClause[] clauses = riskCoverage.getRiskCoverable().getRiskClauses();
    // whereTypeIs keeps only clauses whose type is APDRiskCoverage, so other kinds of risk clause
    // on the coverable are never candidates for the swap; the resolvers name the source and target
    // element types.
    APDRiskCoverage[] coverages = (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses,
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskClause", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_")),
        TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));

    // If several risk coverages share the order one below, only the first in the filtered array is
    // swapped.
    APDRiskCoverage previous = (APDRiskCoverage) CoreArrayEnhancement.firstWhere(coverages, new PreviousCoveragePredicate(riskCoverage));
    if (previous != null) {
      // We are not here to do fancy switch, just the adjust pricing order
      Bundle bundle = Transaction.getCurrent();
      APDCoverage currCov = riskCoverage.getCoverage();
      // A null or bundle-less coverage is replaced by the result of adding it to the current
      // transaction bundle before its order is changed.
      APDCoverage currCoverage = currCov == null || currCov.getBundle() == null ? (APDCoverage) bundle.add(currCov) : currCov;
      APDCoverage prevCov = previous.getCoverage();
      APDCoverage prevCoverage = prevCov == null || prevCov.getBundle() == null ? (APDCoverage) bundle.add(prevCov) : prevCov;
      // Adjust order
      currCoverage.setPricingOrder(currCoverage.getPricingOrder() - 1);
      // Adjust order for previous
      prevCoverage.setPricingOrder(prevCoverage.getPricingOrder() + 1);
    }
  }

  // Matches the risk coverage whose pricing order is directly before the current one
  public static class PreviousCoveragePredicate extends Function1 {
    private final APDRiskCoverage current;

    public PreviousCoveragePredicate(APDRiskCoverage current) {
      this.current = current;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskCoverage rc = (APDRiskCoverage) o;
      APDCoverage coverage = rc == null ? null : rc.getCoverage();
      Integer order = coverage == null ? null : coverage.getPricingOrder();
      // Example: a coverage at order 5 matches a sibling at order 4, and pricingUp sets them to 4
      // and 5. The current risk coverage never matches itself, and siblings lacking a coverage or
      // an order give null, which never equals the target.
      return Objects.equals(order, current.getCoverage().getPricingOrder() - 1);
    }
  }

  public static void pricingDown(APDRiskCoverage riskCoverage) {
    APDRiskClause[] clauses = riskCoverage.getRiskCoverable().getRiskClauses();
    APDRiskCoverage[] coverages = (APDRiskCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses,
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskClause", "_default_")),
        new LazyTypeResolver(() -> TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_")),
        TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"));

    // Same search as pricingUp, but the neighbour is the first risk coverage whose order is one
    // higher.
    APDRiskCoverage next = (APDRiskCoverage) CoreArrayEnhancement.firstWhere(coverages, new NextCoveragePredicate(riskCoverage));
    if (next != null) {
      Bundle bundle = Transaction.getCurrent();
      APDCoverage currCov = riskCoverage.getCoverage();
      APDCoverage currCoverage = currCov == null || currCov.getBundle() == null ? (APDCoverage) bundle.add(currCov) : currCov;
      APDCoverage nextCov = next.getCoverage();
      APDCoverage nextCoverage = nextCov == null || nextCov.getBundle() == null ? (APDCoverage) bundle.add(nextCov) : nextCov;
      // Adjust order for next
      nextCoverage.setPricingOrder(nextCoverage.getPricingOrder() - 1);
      // Adjust order
      currCoverage.setPricingOrder(currCoverage.getPricingOrder() + 1);
    }
  }

  // Matches the risk coverage whose pricing order is directly after the current one
  public static class NextCoveragePredicate extends Function1 {
    private final APDRiskCoverage current;

    public NextCoveragePredicate(APDRiskCoverage current) {
      this.current = current;
    }

    @Override
    public final Object invoke(Object o) {
      APDRiskCoverage rc = (APDRiskCoverage) o;
      APDCoverage coverage = rc == null ? null : rc.getCoverage();
      Integer order = coverage == null ? null : coverage.getPricingOrder();
      // Example: order 5 matches order 6, and pricingDown then lowers the neighbour to 5 and
      // raises the current coverage to 6.
      return Objects.equals(order, current.getCoverage().getPricingOrder() + 1);
    }
  }
}
