// Stand-in for the platform: generated entity APDRiskPricing.
package entity;

public class APDRiskPricing extends EffDated {
  public static final gw.entity.EntityTypeRef<APDRiskPricing> TYPE = new gw.entity.EntityTypeRef<>(APDRiskPricing.class);

  public APDRiskPricing() {
    super();
  }

  public APDRiskPricing(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskPricing(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public APDRiskCostDefinition getCostDefinition() {
    return (APDRiskCostDefinition) getFieldValue("CostDefinition");
  }

  public void setCostDefinition(APDRiskCostDefinition value) {
    setFieldValue("CostDefinition", value);
  }

  public APDRiskPricing(PolicyPeriod branch) {
    super(branch);
  }
}
