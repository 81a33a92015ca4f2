// Stand-in for the platform: generated entity APDRule.
package entity;

public abstract class APDRule extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDRule> TYPE = new gw.entity.EntityTypeRef<>(APDRule.class);

  public APDRule() {
    super();
  }

  public APDRule(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRule(KeyableBean owner) {
    super(owner);
  }

  public typekey.APDRuleType getRuleType() {
    return (typekey.APDRuleType) getFieldValue("RuleType");
  }

  public void setRuleType(typekey.APDRuleType value) {
    setFieldValue("RuleType", value);
  }

  public APDEdition getEdition() {
    return (APDEdition) getFieldValue("Edition");
  }

  public void setEdition(APDEdition value) {
    setFieldValue("Edition", value);
  }

  public typekey.APDDataExistenceType getDefaultExistence() {
    return (typekey.APDDataExistenceType) getFieldValue("DefaultExistence");
  }

  public void setDefaultExistence(typekey.APDDataExistenceType value) {
    setFieldValue("DefaultExistence", value);
  }

  public void setDefaultTagValue(typekey.APDTagApplicability value) {
    setFieldValue("DefaultTagValue", value);
  }

  public typekey.APDTagType getTagType() {
    return (typekey.APDTagType) getFieldValue("TagType");
  }

  public void setTagType(typekey.APDTagType value) {
    setFieldValue("TagType", value);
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

  public APDFunctionOperand getDefaultCalculatedValue() {
    return (APDFunctionOperand) getFieldValue("DefaultCalculatedValue");
  }

  public void setDefaultCalculatedValue(APDFunctionOperand value) {
    setFieldValue("DefaultCalculatedValue", value);
  }

  public APDRuleElement[] getRuleElements() {
    return getArray(APDRuleElement.class, "Rule");
  }

  public void addToRuleElements(APDRuleElement element) {
    addToArray("Rule", element);
  }

  public void removeFromRuleElements(APDRuleElement element) {
    removeFromArray(element);
  }
}
