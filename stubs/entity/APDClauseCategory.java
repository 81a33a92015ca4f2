// Stand-in for the platform: generated entity APDClauseCategory.
package entity;

public class APDClauseCategory extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDClauseCategory> TYPE = new gw.entity.EntityTypeRef<>(APDClauseCategory.class);

  public APDClauseCategory() {
    super();
  }

  public APDClauseCategory(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDClauseCategory(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public boolean isHidden() {
    return Boolean.TRUE.equals(getFieldValue("Hidden"));
  }

  public boolean isItemised() {
    return Boolean.TRUE.equals(getFieldValue("Itemised"));
  }
}
