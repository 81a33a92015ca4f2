// Stand-in for the platform: generated entity APDDataField.
package entity;

public abstract class APDDataField extends EffDated {
  public static final gw.entity.EntityTypeRef<APDDataField> TYPE = new gw.entity.EntityTypeRef<>(APDDataField.class);

  public APDDataField() {
    super();
  }

  public APDDataField(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDDataField(KeyableBean owner) {
    super(owner);
  }

  public APDAttribute getAttribute() {
    return (APDAttribute) getFieldValue("Attribute");
  }

  public void setAttribute(APDAttribute value) {
    setFieldValue("Attribute", value);
  }

  public Boolean getBitValue() {
    return (Boolean) getFieldValue("BitValue");
  }

  public boolean isBitValue() {
    return Boolean.TRUE.equals(getFieldValue("BitValue"));
  }

  public void setBitValue(Boolean value) {
    setFieldValue("BitValue", value);
  }

  public APDDropdownEntry getCodeValue() {
    return (APDDropdownEntry) getFieldValue("CodeValue");
  }

  public void setCodeValue(APDDropdownEntry value) {
    setFieldValue("CodeValue", value);
  }

  public java.util.Date getDateValue() {
    return (java.util.Date) getFieldValue("DateValue");
  }

  public void setDateValue(java.util.Date value) {
    setFieldValue("DateValue", value);
  }

  public java.math.BigDecimal getDecimalValue() {
    return (java.math.BigDecimal) getFieldValue("DecimalValue");
  }

  public void setDecimalValue(java.math.BigDecimal value) {
    setFieldValue("DecimalValue", value);
  }

  public java.math.BigDecimal getScalableDecimalValue() {
    return (java.math.BigDecimal) getFieldValue("ScalableDecimalValue");
  }

  public void setScalableDecimalValue(java.math.BigDecimal value) {
    setFieldValue("ScalableDecimalValue", value);
  }

  public Integer getIntegerValue() {
    return (Integer) getFieldValue("IntegerValue");
  }

  public void setIntegerValue(Integer value) {
    setFieldValue("IntegerValue", value);
  }

  public Integer getScalableIntegerValue() {
    return (Integer) getFieldValue("ScalableIntegerValue");
  }

  public void setScalableIntegerValue(Integer value) {
    setFieldValue("ScalableIntegerValue", value);
  }

  public String getStringValue() {
    return (String) getFieldValue("StringValue");
  }

  public void setStringValue(String value) {
    setFieldValue("StringValue", value);
  }

  public PolicyLocation getLocation() {
    return (PolicyLocation) getFieldValue("Location");
  }

  public void setLocation(PolicyLocation value) {
    setFieldValue("Location", value);
  }

  public PolicyContactRole getParty() {
    return (PolicyContactRole) getFieldValue("Party");
  }

  public void setParty(PolicyContactRole value) {
    setFieldValue("Party", value);
  }

  public APDDataField(PolicyPeriod branch) {
    super(branch);
  }
}
