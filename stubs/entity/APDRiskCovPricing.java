// Stand-in for the platform: generated entity APDRiskCovPricing.
package entity;

public class APDRiskCovPricing extends EffDated {
  public static final gw.entity.EntityTypeRef<APDRiskCovPricing> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCovPricing.class);

  public APDRiskCovPricing() {
    super();
  }

  public APDRiskCovPricing(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCovPricing(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverage getRiskCoverage() {
    return (APDRiskCoverage) getFieldValue("RiskCoverage");
  }

  public void setRiskCoverage(APDRiskCoverage value) {
    setFieldValue("RiskCoverage", value);
  }

  public APDCostDefinition getCostDefinition() {
    return (APDCostDefinition) getFieldValue("CostDefinition");
  }

  public void setCostDefinition(APDCostDefinition value) {
    setFieldValue("CostDefinition", value);
  }

  public APDRiskCovPricing(PolicyPeriod branch) {
    super(branch);
  }
}
