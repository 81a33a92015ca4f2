// Stand-in for the platform: generated entity APDRuleElement.
package entity;

public class APDRuleElement extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDRuleElement> TYPE = new gw.entity.EntityTypeRef<>(APDRuleElement.class);

  public APDRuleElement() {
    super();
  }

  public APDRuleElement(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRuleElement(KeyableBean owner) {
    super(owner);
  }

  public APDRule getRule() {
    return (APDRule) getFieldValue("Rule");
  }

  public void setRule(APDRule value) {
    setFieldValue("Rule", value);
  }

  public Integer getSequence() {
    return (Integer) getFieldValue("Sequence");
  }

  public void setSequence(Integer value) {
    setFieldValue("Sequence", value);
  }

  public typekey.APDDataExistenceType getExistence() {
    return (typekey.APDDataExistenceType) getFieldValue("Existence");
  }

  public void setExistence(typekey.APDDataExistenceType value) {
    setFieldValue("Existence", value);
  }

  public typekey.APDTagApplicability getTagValue() {
    return (typekey.APDTagApplicability) getFieldValue("TagValue");
  }

  public void setTagValue(typekey.APDTagApplicability value) {
    setFieldValue("TagValue", value);
  }

  public Boolean getDefaultBitValue() {
    return (Boolean) getFieldValue("DefaultBitValue");
  }

  public boolean isDefaultBitValue() {
    return Boolean.TRUE.equals(getFieldValue("DefaultBitValue"));
  }

  public void setDefaultBitValue(Boolean value) {
    setFieldValue("DefaultBitValue", value);
  }

  public APDDropdownEntry getDefaultCodeValue() {
    return (APDDropdownEntry) getFieldValue("DefaultCodeValue");
  }

  public void setDefaultCodeValue(APDDropdownEntry value) {
    setFieldValue("DefaultCodeValue", value);
  }

  public java.util.Date getDefaultDateValue() {
    return (java.util.Date) getFieldValue("DefaultDateValue");
  }

  public void setDefaultDateValue(java.util.Date value) {
    setFieldValue("DefaultDateValue", value);
  }

  public java.math.BigDecimal getDefaultDecimalValue() {
    return (java.math.BigDecimal) getFieldValue("DefaultDecimalValue");
  }

  public void setDefaultDecimalValue(java.math.BigDecimal value) {
    setFieldValue("DefaultDecimalValue", value);
  }

  public Integer getDefaultIntegerValue() {
    return (Integer) getFieldValue("DefaultIntegerValue");
  }

  public void setDefaultIntegerValue(Integer value) {
    setFieldValue("DefaultIntegerValue", value);
  }

  public String getDefaultStringValue() {
    return (String) getFieldValue("DefaultStringValue");
  }

  public void setDefaultStringValue(String value) {
    setFieldValue("DefaultStringValue", value);
  }

  public APDRuleCondition[] getRuleConditions() {
    return getArray(APDRuleCondition.class, "RuleElement");
  }

  public void addToRuleConditions(APDRuleCondition element) {
    addToArray("RuleElement", element);
  }

  public void removeFromRuleConditions(APDRuleCondition element) {
    removeFromArray(element);
  }
}
