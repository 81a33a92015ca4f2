// Stand-in for the platform: generated entity APDEdition.
package entity;

public abstract class APDEdition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDEdition> TYPE = new gw.entity.EntityTypeRef<>(APDEdition.class);

  public APDEdition() {
    super();
  }

  public APDEdition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDEdition(KeyableBean owner) {
    super(owner);
  }

  public java.util.Date getEffectiveDate() {
    return (java.util.Date) getFieldValue("EffectiveDate");
  }

  public void setEffectiveDate(java.util.Date value) {
    setFieldValue("EffectiveDate", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }
}
