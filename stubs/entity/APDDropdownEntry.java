// Stand-in for the platform: generated entity APDDropdownEntry.
package entity;

public class APDDropdownEntry extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDDropdownEntry> TYPE = new gw.entity.EntityTypeRef<>(APDDropdownEntry.class);

  public APDDropdownEntry() {
    super();
  }

  public APDDropdownEntry(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDDropdownEntry(KeyableBean owner) {
    super(owner);
  }

  public APDAttribute getAttribute() {
    return (APDAttribute) getFieldValue("Attribute");
  }

  public void setAttribute(APDAttribute value) {
    setFieldValue("Attribute", value);
  }

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public String getDescription() {
    return (String) getFieldValue("Description");
  }

  public void setDescription(String value) {
    setFieldValue("Description", value);
  }

  public Integer getSequence() {
    return (Integer) getFieldValue("Sequence");
  }

  public void setSequence(Integer value) {
    setFieldValue("Sequence", value);
  }

  public typekey.Currency getCurrency() {
    return (typekey.Currency) getFieldValue("Currency");
  }

  public void setCurrency(typekey.Currency value) {
    setFieldValue("Currency", value);
  }

  public APDDropdownValue[] getValues() {
    return getArray(APDDropdownValue.class, "Dropdown");
  }

  public void addToValues(APDDropdownValue element) {
    addToArray("Dropdown", element);
  }

  public void removeFromValues(APDDropdownValue element) {
    removeFromArray(element);
  }
}
