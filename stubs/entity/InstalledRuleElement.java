// Stand-in for the platform: generated entity InstalledRuleElement.
package entity;

/**
 * One element of a rule, with a sequence number, a condition, its targets, an existence, a
 * validity flag and an issue. getValid gives null when the flag is unset, while isValid gives
 * false; the default boolean likewise reads false when unset.
 */
public class InstalledRuleElement extends KeyableBean {
  public static final gw.entity.EntityTypeRef<InstalledRuleElement> TYPE = new gw.entity.EntityTypeRef<>(InstalledRuleElement.class);

  public InstalledRuleElement() {
    super();
  }

  public InstalledRuleElement(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public InstalledRuleElement(KeyableBean owner) {
    super(owner);
  }

  public InstalledRule getInstalledRule() {
    return (InstalledRule) getFieldValue("InstalledRule");
  }

  public void setInstalledRule(InstalledRule value) {
    setFieldValue("InstalledRule", value);
  }

  public Integer getSequence() {
    return (Integer) getFieldValue("Sequence");
  }

  public void setSequence(Integer value) {
    setFieldValue("Sequence", value);
  }

  public String getCondition() {
    return (String) getFieldValue("Condition");
  }

  public void setCondition(String value) {
    setFieldValue("Condition", value);
  }

  public String getConditionTargets() {
    return (String) getFieldValue("ConditionTargets");
  }

  public void setConditionTargets(String value) {
    setFieldValue("ConditionTargets", value);
  }

  public typekey.APDDataExistenceType getExistence() {
    return (typekey.APDDataExistenceType) getFieldValue("Existence");
  }

  public void setExistence(typekey.APDDataExistenceType value) {
    setFieldValue("Existence", value);
  }

  public Boolean getValid() {
    return (Boolean) getFieldValue("Valid");
  }

  public boolean isValid() {
    return Boolean.TRUE.equals(getFieldValue("Valid"));
  }

  public void setValid(Boolean value) {
    setFieldValue("Valid", value);
  }

  public String getIssue() {
    return (String) getFieldValue("Issue");
  }

  public void setIssue(String value) {
    setFieldValue("Issue", value);
  }

  public boolean isDefaultBooleanValue() {
    return Boolean.TRUE.equals(getFieldValue("DefaultBooleanValue"));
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

  public void setDefaultIntegerValue(Integer value) {
    setFieldValue("DefaultIntegerValue", value);
  }

  public String getDefaultStringValue() {
    return (String) getFieldValue("DefaultStringValue");
  }

  public String getDefaultTypekeyValue() {
    return (String) getFieldValue("DefaultTypekeyValue");
  }

  public void setDefaultTypekeyValue(String value) {
    setFieldValue("DefaultTypekeyValue", value);
  }
}
