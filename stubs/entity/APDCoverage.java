// Stand-in for the platform: generated entity APDCoverage.
package entity;

public class APDCoverage extends APDClause {
  public static final gw.entity.EntityTypeRef<APDCoverage> TYPE = new gw.entity.EntityTypeRef<>(APDCoverage.class);

  public APDCoverage() {
    super();
  }

  public APDCoverage(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoverage(KeyableBean owner) {
    super(owner);
  }

  public Integer getPricingOrder() {
    return (Integer) getFieldValue("PricingOrder");
  }

  public void setPricingOrder(Integer value) {
    setFieldValue("PricingOrder", value);
  }

  public APDCoveragePeril[] getPerils() {
    return getArray(APDCoveragePeril.class, "Coverage");
  }

  public void addToPerils(APDCoveragePeril element) {
    addToArray("Coverage", element);
  }

  public APDCoverageClaim[] getClaimCategories() {
    return getArray(APDCoverageClaim.class, "Coverage");
  }

  public void addToClaimCategories(APDCoverageClaim element) {
    addToArray("Coverage", element);
  }

  public APDCoverageCostDefinition[] getCostDefinitions() {
    return getArray(APDCoverageCostDefinition.class, "Coverage");
  }

  public void addToCostDefinitions(APDCoverageCostDefinition element) {
    addToArray("Coverage", element);
  }

  public void removeFromCostDefinitions(APDCoverageCostDefinition element) {
    removeFromArray(element);
  }
}
