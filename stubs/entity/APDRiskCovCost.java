// Stand-in for the platform: generated entity APDRiskCovCost.
package entity;

public class APDRiskCovCost extends APDCost {
  public static final gw.entity.EntityTypeRef<APDRiskCovCost> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCovCost.class);

  public APDRiskCovCost() {
    super();
  }

  public APDRiskCovCost(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCovCost(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverage getRiskCoverage() {
    return (APDRiskCoverage) getFieldValue("RiskCoverage");
  }

  public void setRiskCoverage(APDRiskCoverage value) {
    setFieldValue("RiskCoverage", value);
  }
}
