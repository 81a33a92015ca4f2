// Stand-in for the platform: generated entity APDExposureField.
package entity;

public class APDExposureField extends APDAttribute {
  public static final gw.entity.EntityTypeRef<APDExposureField> TYPE = new gw.entity.EntityTypeRef<>(APDExposureField.class);

  public APDExposureField() {
    super();
  }

  public APDExposureField(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDExposureField(KeyableBean owner) {
    super(owner);
  }

  public APDExposure getExposure() {
    return (APDExposure) getFieldValue("Exposure");
  }

  public void setExposure(APDExposure value) {
    setFieldValue("Exposure", value);
  }

  public boolean isExposureParty() {
    return Boolean.TRUE.equals(getFieldValue("ExposureParty"));
  }

  public void setExposureParty(Boolean value) {
    setFieldValue("ExposureParty", value);
  }

  public boolean isBasisScalingKey() {
    return Boolean.TRUE.equals(getFieldValue("BasisScalingKey"));
  }

  public void setBasisScalingKey(Boolean value) {
    setFieldValue("BasisScalingKey", value);
  }
}
