/*
 * Static helpers that act on an APDCoverage passed as self: they create perils, claim categories,
 * cost definitions, sub-coverages and risk coverages, and keep integer pricing orders consistent.
 * New perils, claim categories and cost definitions get a public ID allocated from the product
 * line of the coverage's coverable. Sibling coverages change pricing order by swapping with the
 * neighbour one step below or above, found through the nested filter functions. After a cost
 * definition is removed, the remaining ones are renumbered to close the gap. Entities without a
 * bundle are first added to one, and the writes go to the copy that add returns.
 */
package gw.apd.model;

import entity.APDClause;
import entity.APDCoverage;
import entity.APDCoverageClaim;
import entity.APDCoverageCostDefinition;
import entity.APDCoveragePeril;
import entity.APDRiskCoverable;
import entity.APDRiskCoverage;
import entity.PolicyPeriod;

import gw.apd.policy.APDRiskClauseEnhancement;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import manifold.internal.runtime.Bootstrap;

public class APDCoverageEnhancement {
  private static APDCoverage enhancedType;
  
  /**
   * Type lookups by full name in the "_default_" module. The array filters below wrap them in
   * LazyTypeResolver, which defers each lookup to the resolver.
   */
  private static IType clauseTypeForPricingUp() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }
  
  private static IType coverageTypeForPricingUp() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }
  
  private static IType clauseTypeForPricingDown() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }
  
  private static IType coverageTypeForPricingDown() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }
  
  // Matches the coverage whose pricing order is one below the given coverage's.
  public static class PreviousCoverageFilter extends Function1 {
    private final APDCoverage self;
    
    public PreviousCoverageFilter(APDCoverage self) {
      super();
      this.self = self;
    }
    
    /**
     * The == test alone would miss equal orders held in different Integer objects, so compareTo
     * decides when both sides are non-null.
     */
    public final Object invoke(final Object o) {
      final APDCoverage c = (APDCoverage) o;
      Integer order = c == null ? null : c.getPricingOrder();
      Integer target = (self == null ? null : self.getPricingOrder()) - 1;
      return order == target || order != null && target != null && order.compareTo(target) == 0;
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  /**
   * The new peril gets a public ID from the coverable's product line before it is attached to
   * self; the claim category and cost definition creators below follow the same pattern.
   */
  public static APDCoveragePeril createAndAddCoveragePeril(final APDCoverage self) {
    APDCoveragePeril peril = new APDCoveragePeril();
    peril.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(self.getCoverable())));
    self.addToPerils(peril);
    return peril;
  }
  
  public static APDCoverageClaim createAndAddCoverageClaim(final APDCoverage self) {
    APDCoverageClaim category = new APDCoverageClaim();
    category.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(self.getCoverable())));
    self.addToClaimCategories(category);
    return category;
  }
  
  public static APDCoverageCostDefinition createAndAddCostDefinition(final APDCoverage self) {
    APDCoverageCostDefinition def = new APDCoverageCostDefinition(self);
    def.setPublicID(APDProductLineEnhancement.allocatePublicID(APDCoverableEnhancement.getProductLine(self.getCoverable())));
    APDCoverageCostDefinition[] definitions = self.getCostDefinitions();
    int count = definitions == null ? 0 : CoreArrayEnhancement.getCount(definitions);
    // The new definition is priced after all existing ones
    int nextSeq = count == 0 ? 1 : count + 1;
    def.setPricingOrder(nextSeq);
    self.addToCostDefinitions(def);
    return def;
  }
  
  private static IType costDefinitionType() {
    return TypeSystem.getByFullName("entity.APDCoverageCostDefinition", "_default_");
  }
  
  public static APDRiskCoverage buildRiskCoverage(final APDCoverage self, final APDRiskCoverable risk) {
    // The risk coverage is created on the risk's branch, and that same policy period supplies the
    // currency below.
    APDRiskCoverage riskCov = new APDRiskCoverage(risk == null ? null : risk.getBranch());
    riskCov.setCoverage(self);
    risk.addToRiskClauses(riskCov);
    PolicyPeriod period = risk.getBranch();
    riskCov.setCurrency(period == null ? null : period.getPreferredCoverageCurrency());
    // Terms and pricing are added only after the coverage link, the risk's clause list entry and
    // the currency are set.
    APDRiskClauseEnhancement.addTerms(riskCov);
    APDRiskClauseEnhancement.addPricing(riskCov);
    return riskCov;
  }
  
  public static void pricingUp(final APDCoverage self) {
    APDClause[] clauses = self.getCoverable().getClauses();
    // Keeps only the coverable's clauses that are APDCoverage, so the pricing neighbour is sought
    // among sibling coverages and not other clause kinds.
    APDCoverage[] coverages = (APDCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses, new LazyTypeResolver(APDCoverageEnhancement::clauseTypeForPricingUp), new LazyTypeResolver(APDCoverageEnhancement::coverageTypeForPricingUp), TypeSystem.getByFullName("entity.APDCoverage", "_default_"));
    PreviousCoverageFilter previousFilter = new PreviousCoverageFilter(self);
    APDCoverage previous = (APDCoverage) CoreArrayEnhancement.firstWhere(coverages, previousFilter);
    // With no coverage one order below, as when self is already first, nothing changes. Otherwise
    // the two orders swap: self at 3 and previous at 2 become 2 and 3.
    if (previous != null) {
      Bundle bundle = Transaction.getCurrent();
      // Entities without a bundle are added to the current transaction's bundle, and the setters
      // act on the returned copies, not the originals.
      APDCoverage currCoverage = self.getBundle() == null ? (APDCoverage) bundle.add(self) : self;
      APDCoverage prevCoverage = previous.getBundle() == null ? (APDCoverage) bundle.add(previous) : previous;
      currCoverage.setPricingOrder(currCoverage.getPricingOrder() - 1);
      prevCoverage.setPricingOrder(prevCoverage.getPricingOrder() + 1);
    }
  }
  
  // Matches the coverage whose pricing order is one above the given coverage's.
  public static class NextCoverageFilter extends Function1 {
    private final APDCoverage self;
    
    public NextCoverageFilter(APDCoverage self) {
      super();
      this.self = self;
    }
    
    public final Object invoke(final Object o) {
      final APDCoverage c = (APDCoverage) o;
      Integer order = c == null ? null : c.getPricingOrder();
      Integer target = (self == null ? null : self.getPricingOrder()) + 1;
      return order == target || order != null && target != null && order.compareTo(target) == 0;
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  public static void pricingDown(final APDCoverage self) {
    APDClause[] clauses = self.getCoverable().getClauses();
    APDCoverage[] coverages = (APDCoverage[]) CoreArrayEnhancement.whereTypeIs(clauses, new LazyTypeResolver(APDCoverageEnhancement::clauseTypeForPricingDown), new LazyTypeResolver(APDCoverageEnhancement::coverageTypeForPricingDown), TypeSystem.getByFullName("entity.APDCoverage", "_default_"));
    NextCoverageFilter nextFilter = new NextCoverageFilter(self);
    APDCoverage next = (APDCoverage) CoreArrayEnhancement.firstWhere(coverages, nextFilter);
    // Mirror of pricingUp: self at 2 and next at 3 become 3 and 2. With no coverage one order
    // above, nothing changes.
    if (next != null) {
      Bundle bundle = Transaction.getCurrent();
      APDCoverage currCoverage = self.getBundle() == null ? (APDCoverage) bundle.add(self) : self;
      APDCoverage nextCoverage = next.getBundle() == null ? (APDCoverage) bundle.add(next) : next;
      nextCoverage.setPricingOrder(nextCoverage.getPricingOrder() - 1);
      currCoverage.setPricingOrder(currCoverage.getPricingOrder() + 1);
    }
  }
  
  public static void removeCostDefinition(final APDCoverage self, final APDCoverageCostDefinition def) {
    // The removed definition's order is read before removal and held in a one-element array shared
    // with the filter.
    final Integer[] delSeq = new Integer[]{def == null ? null : def.getPricingOrder()};
    self.removeFromCostDefinitions(def);
    // Keeps only definitions ordered after the removed one, sorts them by pricing order, then
    // lowers each by one. Removing order 2 from 1,2,3,4 leaves 1,2,3. A null removed order matches
    // nothing, so no order shifts.
    APDCoverageCostDefinition[] costDefinitions = (APDCoverageCostDefinition[]) CoreArrayEnhancement.sortBy((APDCoverageCostDefinition[]) CoreArrayEnhancement.where(self.getCostDefinitions(), new LazyTypeResolver(APDCoverageEnhancement::costDefinitionType), new GreaterOrderFilter(delSeq)), new PricingOrderSelector(self), null);
    CoreArrayEnhancement.each(costDefinitions, new ShiftPricingOrderDown(self));
  }
  
  // Matches cost definitions priced after the removed one.
  public static class GreaterOrderFilter extends Function1 {
    private final Integer[] delSeq;
    
    public GreaterOrderFilter(Integer[] delSeq) {
      super();
      this.delSeq = delSeq;
    }
    
    public final Object invoke(final Object o) {
      final APDCoverageCostDefinition f = (APDCoverageCostDefinition) o;
      Integer order = f == null ? null : f.getPricingOrder();
      Integer removed = this.delSeq[0];
      // Null on either side yields false, so definitions without an order are never shifted.
      return order != null && removed != null && order.compareTo(removed) > 0;
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  public static class PricingOrderSelector extends Function1 {
    private final APDCoverage self;
    
    public PricingOrderSelector(APDCoverage self) {
      super();
      this.self = self;
    }
    
    /**
     * Sort key for removeCostDefinition; a null definition yields a null key.
     */
    public final Object invoke(final Object o) {
      final APDCoverageCostDefinition f = (APDCoverageCostDefinition) o;
      return f == null ? null : f.getPricingOrder();
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  public static class ShiftPricingOrderDown extends Procedure1 {
    private final APDCoverage self;
    
    public ShiftPricingOrderDown(APDCoverage self) {
      super();
      this.self = self;
    }
    
    public final void invoke(final Object o) {
      final APDCoverageCostDefinition f = (APDCoverageCostDefinition) o;
      // A definition without a bundle is added to self's bundle before its order changes, and the
      // decrement applies to that copy.
      APDCoverageCostDefinition definition = (f == null ? null : f.getBundle()) == null ? (APDCoverageCostDefinition) (self == null ? null : self.getBundle()).add(f) : f;
      definition.setPricingOrder(definition.getPricingOrder() - 1);
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  private static IType coverageTypeForSubCoverages() {
    return TypeSystem.getByFullName("entity.APDCoverage", "_default_");
  }
  
  public static APDCoverage[] getSubCoverages(final APDCoverage self) {
    // Candidates are all coverages of self's coverable; the filter keeps those whose parent clause
    // is self.
    APDCoverage[] coverages = APDCoverableEnhancement.getCoverages(self.getCoverable());
    return (APDCoverage[]) CoreArrayEnhancement.where(coverages, new LazyTypeResolver(APDCoverageEnhancement::coverageTypeForSubCoverages), new SubCoverageFilter(self));
  }
  
  // Matches coverages whose parent clause is the given coverage.
  public static class SubCoverageFilter extends Function1 {
    private final APDCoverage self;
    
    public SubCoverageFilter(APDCoverage self) {
      super();
      this.self = self;
    }
    
    public final Object invoke(final Object o) {
      final APDCoverage cov = (APDCoverage) o;
      APDClause parent = cov == null ? null : cov.getParentClause();
      // Identity is tested first, then equals, so a null parent matches only when self is also
      // null.
      return parent == this.self || parent != null && this.self != null && parent.equals(this.self);
    }
    
    static {
      Bootstrap.init();
    }
  }
  
  public static APDCoverage createAndAddSubCoverage(final APDCoverage self) {
    // The sub-coverage shares self's coverable and clause category. Clauses of self's type are
    // resequenced only after the parent link is set.
    APDCoverage cov = APDCoverableEnhancement.addCoverage(self.getCoverable(), self.getClauseCategory());
    cov.setParentClause(self);
    APDClauseEnhancement.resequenceClausesOfSameType(self);
    return cov;
  }
  
  static {
    // Runs the runtime bootstrap when the class loads; each nested function class does the same in
    // its own static block.
    Bootstrap.init();
  }
}
