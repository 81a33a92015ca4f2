// Stand-in for the platform: generated entity APDDropdownValue.
package entity;

public class APDDropdownValue extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDDropdownValue> TYPE = new gw.entity.EntityTypeRef<>(APDDropdownValue.class);

  public APDDropdownValue() {
    super();
  }

  public APDDropdownValue(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDDropdownValue(KeyableBean owner) {
    super(owner);
  }

  public APDDropdownEntry getDropdown() {
    return (APDDropdownEntry) getFieldValue("Dropdown");
  }

  public void setDropdown(APDDropdownEntry value) {
    setFieldValue("Dropdown", value);
  }

  public APDDropdownColumn getDropdownColumn() {
    return (APDDropdownColumn) getFieldValue("DropdownColumn");
  }

  public void setDropdownColumn(APDDropdownColumn value) {
    setFieldValue("DropdownColumn", value);
  }

  public String getValue() {
    return (String) getFieldValue("Value");
  }

  public void setValue(String value) {
    setFieldValue("Value", value);
  }
}
