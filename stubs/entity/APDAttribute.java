// Stand-in for the platform: generated entity APDAttribute.
package entity;

public abstract class APDAttribute extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDAttribute> TYPE = new gw.entity.EntityTypeRef<>(APDAttribute.class);

  public APDAttribute() {
    super();
  }

  public APDAttribute(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDAttribute(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public String getLabel() {
    return (String) getFieldValue("Label");
  }

  public void setLabel(String value) {
    setFieldValue("Label", value);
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

  public typekey.APDFieldType getType() {
    return (typekey.APDFieldType) getFieldValue("Type");
  }

  public void setType(typekey.APDFieldType value) {
    setFieldValue("Type", value);
  }

  public typekey.APDDropDownType getDropDownType() {
    return (typekey.APDDropDownType) getFieldValue("DropDownType");
  }

  public void setDropDownType(typekey.APDDropDownType value) {
    setFieldValue("DropDownType", value);
  }

  public String getTypelist() {
    return (String) getFieldValue("Typelist");
  }

  public void setTypelist(String value) {
    setFieldValue("Typelist", value);
  }

  public APDAttribute getOwningDropDown() {
    return (APDAttribute) getFieldValue("OwningDropDown");
  }

  public boolean isSplitByRatingPeriods() {
    return Boolean.TRUE.equals(getFieldValue("SplitByRatingPeriods"));
  }

  public void setSplitByRatingPeriods(Boolean value) {
    setFieldValue("SplitByRatingPeriods", value);
  }

  public Boolean getJurisdiction() {
    return (Boolean) getFieldValue("Jurisdiction");
  }

  public boolean isJurisdiction() {
    return Boolean.TRUE.equals(getFieldValue("Jurisdiction"));
  }

  public void setJurisdiction(Boolean value) {
    setFieldValue("Jurisdiction", value);
  }

  public void setDoNotRegenerate(Boolean value) {
    setFieldValue("DoNotRegenerate", value);
  }

  public APDDropdownEntry[] getCodes() {
    return getArray(APDDropdownEntry.class, "Attribute");
  }

  public void addToCodes(APDDropdownEntry element) {
    addToArray("Attribute", element);
  }

  public void removeFromCodes(APDDropdownEntry element) {
    removeFromArray(element);
  }

  public APDAttributeRule[] getRules() {
    return getArray(APDAttributeRule.class, "Attribute");
  }

  public void addToRules(APDAttributeRule element) {
    addToArray("Attribute", element);
  }

  public boolean isScalable() {
    return Boolean.TRUE.equals(getFieldValue("Scalable"));
  }

  public void setScalable(Boolean value) {
    setFieldValue("Scalable", value);
  }
}
