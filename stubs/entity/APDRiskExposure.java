// Stand-in for the platform: generated entity APDRiskExposure.
package entity;

public class APDRiskExposure extends EffDated {
  public static final gw.entity.EntityTypeRef<APDRiskExposure> TYPE = new gw.entity.EntityTypeRef<>(APDRiskExposure.class);

  public APDRiskExposure() {
    super();
  }

  public APDRiskExposure(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskExposure(KeyableBean owner) {
    super(owner);
  }

  public APDExposure getExposure() {
    return (APDExposure) getFieldValue("Exposure");
  }

  public void setExposure(APDExposure value) {
    setFieldValue("Exposure", value);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public APDRiskExposureField[] getFields() {
    return getArray(APDRiskExposureField.class, "RiskExposure");
  }

  public void addToFields(APDRiskExposureField element) {
    addToArray("RiskExposure", element);
  }

  public void removeFromFields(APDRiskExposureField element) {
    removeFromArray(element);
  }

  public entity.windowed.APDRiskExposureVersionList getVersionList() {
    return new entity.windowed.APDRiskExposureVersionList(this);
  }

  public APDRiskExposure getSlice(java.util.Date date) {
    // Returns this object whatever the date, whereas on the platform getSlice gives the version in
    // effect on that date.
    return this;
  }

  public APDRiskExposure(PolicyPeriod branch) {
    super(branch);
  }
}
