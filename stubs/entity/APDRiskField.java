// Stand-in for the platform: generated entity APDRiskField.
package entity;

public class APDRiskField extends APDDataField {
  public static final gw.entity.EntityTypeRef<APDRiskField> TYPE = new gw.entity.EntityTypeRef<>(APDRiskField.class);

  public APDRiskField() {
    super();
  }

  public APDRiskField(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskField(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public APDRiskField(PolicyPeriod branch) {
    super(branch);
  }
}
