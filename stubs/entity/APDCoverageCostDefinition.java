// Stand-in for the platform: generated entity APDCoverageCostDefinition.
package entity;

public class APDCoverageCostDefinition extends APDCostDefinition {
  public static final gw.entity.EntityTypeRef<APDCoverageCostDefinition> TYPE = new gw.entity.EntityTypeRef<>(APDCoverageCostDefinition.class);

  public APDCoverageCostDefinition() {
    super();
  }

  public APDCoverageCostDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoverageCostDefinition(KeyableBean owner) {
    super(owner);
  }

  public APDCoverage getCoverage() {
    return (APDCoverage) getFieldValue("Coverage");
  }

  public void setCoverage(APDCoverage value) {
    setFieldValue("Coverage", value);
  }

  public Integer getPricingOrder() {
    return (Integer) getFieldValue("PricingOrder");
  }

  public void setPricingOrder(Integer value) {
    setFieldValue("PricingOrder", value);
  }
}
