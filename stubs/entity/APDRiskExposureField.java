// Stand-in for the platform: generated entity APDRiskExposureField.
package entity;

public class APDRiskExposureField extends APDDataField {
  public static final gw.entity.EntityTypeRef<APDRiskExposureField> TYPE = new gw.entity.EntityTypeRef<>(APDRiskExposureField.class);

  public APDRiskExposureField() {
    super();
  }

  public APDRiskExposureField(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskExposureField(KeyableBean owner) {
    super(owner);
  }

  public APDRiskExposure getRiskExposure() {
    return (APDRiskExposure) getFieldValue("RiskExposure");
  }

  public void setRiskExposure(APDRiskExposure value) {
    setFieldValue("RiskExposure", value);
  }

  public APDRiskExposureField(PolicyPeriod branch) {
    super(branch);
  }
}
