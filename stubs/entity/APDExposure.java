// Stand-in for the platform: generated entity APDExposure.
package entity;

public class APDExposure extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDExposure> TYPE = new gw.entity.EntityTypeRef<>(APDExposure.class);

  public APDExposure() {
    super();
  }

  public APDExposure(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDExposure(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public String getTypeName() {
    return (String) getFieldValue("TypeName");
  }

  public void setTypeName(String value) {
    setFieldValue("TypeName", value);
  }

  public typekey.APDExposureType getExposureType() {
    return (typekey.APDExposureType) getFieldValue("ExposureType");
  }

  public typekey.APDRiskLocationType getRiskLocation() {
    return (typekey.APDRiskLocationType) getFieldValue("RiskLocation");
  }

  public void setRiskLocation(typekey.APDRiskLocationType value) {
    setFieldValue("RiskLocation", value);
  }

  public boolean isIsAutoNumbered() {
    return Boolean.TRUE.equals(getFieldValue("IsAutoNumbered"));
  }

  public APDExposureField[] getFields() {
    return getArray(APDExposureField.class, "Exposure");
  }

  public void addToFields(APDExposureField element) {
    addToArray("Exposure", element);
  }

  public void removeFromFields(APDExposureField element) {
    removeFromArray(element);
  }
}
