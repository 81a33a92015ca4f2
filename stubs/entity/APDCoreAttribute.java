// Stand-in for the platform: generated entity APDCoreAttribute.
package entity;

public class APDCoreAttribute extends APDAttribute {
  public static final gw.entity.EntityTypeRef<APDCoreAttribute> TYPE = new gw.entity.EntityTypeRef<>(APDCoreAttribute.class);

  public APDCoreAttribute() {
    super();
  }

  public APDCoreAttribute(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCoreAttribute(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public typekey.APDCoreFieldType getFieldType() {
    return (typekey.APDCoreFieldType) getFieldValue("FieldType");
  }

  public void setFieldType(typekey.APDCoreFieldType value) {
    setFieldValue("FieldType", value);
  }
}
