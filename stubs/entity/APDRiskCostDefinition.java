// Stand-in for the platform: generated entity APDRiskCostDefinition.
package entity;

public class APDRiskCostDefinition extends APDCostDefinition {
  public static final gw.entity.EntityTypeRef<APDRiskCostDefinition> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCostDefinition.class);

  public APDRiskCostDefinition() {
    super();
  }

  public APDRiskCostDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCostDefinition(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }
}
