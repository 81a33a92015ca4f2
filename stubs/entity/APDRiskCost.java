// Stand-in for the platform: generated entity APDRiskCost.
package entity;

public class APDRiskCost extends APDCost {
  public static final gw.entity.EntityTypeRef<APDRiskCost> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCost.class);

  public APDRiskCost() {
    super();
  }

  public APDRiskCost(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCost(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }
}
