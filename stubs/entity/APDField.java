// Stand-in for the platform: generated entity APDField.
package entity;

public class APDField extends APDAttribute {
  public static final gw.entity.EntityTypeRef<APDField> TYPE = new gw.entity.EntityTypeRef<>(APDField.class);

  public APDField() {
    super();
  }

  public APDField(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDField(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public boolean isIdentifier() {
    return Boolean.TRUE.equals(getFieldValue("Identifier"));
  }

  public void setIdentifier(Boolean value) {
    setFieldValue("Identifier", value);
  }
}
