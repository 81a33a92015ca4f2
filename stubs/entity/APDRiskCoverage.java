// Stand-in for the platform: generated entity APDRiskCoverage.
package entity;

public class APDRiskCoverage extends APDRiskClause implements Coverage {
  public static final gw.entity.EntityTypeRef<APDRiskCoverage> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCoverage.class);

  public APDRiskCoverage() {
    super();
  }

  public APDRiskCoverage(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCoverage(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public APDCoverage getCoverage() {
    return (APDCoverage) getFieldValue("Coverage");
  }

  public void setCoverage(APDCoverage value) {
    setFieldValue("Coverage", value);
  }

  public APDRiskCovPricing[] getCostPricing() {
    return getArray(APDRiskCovPricing.class, "RiskCoverage");
  }

  public void addToCostPricing(APDRiskCovPricing element) {
    addToArray("RiskCoverage", element);
  }

  public void removeFromCostPricing(APDRiskCovPricing element) {
    removeFromArray(element);
  }

  public APDRiskCoverage(PolicyPeriod branch) {
    super(branch);
  }
}
