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

  public boolean isDefaultBitValue() {
    return Boolean.TRUE.equals(getFieldValue("DefaultBitValue"));
  }

  public APDDropdownEntry getDefaultCodeValue() {
    return (APDDropdownEntry) getFieldValue("DefaultCodeValue");
  }

  public java.util.Date getDefaultDateValue() {
    return (java.util.Date) getFieldValue("DefaultDateValue");
  }

  public java.math.BigDecimal getDefaultDecimalValue() {
    return (java.math.BigDecimal) getFieldValue("DefaultDecimalValue");
  }

  public Integer getDefaultIntegerValue() {
    return (Integer) getFieldValue("DefaultIntegerValue");
  }

  public String getDefaultStringValue() {
    return (String) getFieldValue("DefaultStringValue");
  }

  public APDRuleCondition[] getRuleConditions() {
    return getArray(APDRuleCondition.class, "RuleElement");
  }

  public void addToRuleConditions(APDRuleCondition element) {
    addToArray("RuleElement", element);
  }
}
