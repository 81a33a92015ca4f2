// Stand-in for the platform: generated entity InstalledRule.
package entity;

/**
 * Belongs to an edition and carries a type, code identifier, root entity, owner type and default
 * values of several kinds. Its elements are the element beans whose rule link points here; adding
 * one sets that link, first moving the element into this rule's bundle when the rule has one and
 * the element's differs. The default boolean reads false when unset.
 */
public class InstalledRule extends KeyableBean {
  public static final gw.entity.EntityTypeRef<InstalledRule> TYPE = new gw.entity.EntityTypeRef<>(InstalledRule.class);

  public InstalledRule() {
    super();
  }

  public InstalledRule(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public InstalledRule(KeyableBean owner) {
    super(owner);
  }

  public InstalledEdition getInstalledEdition() {
    return (InstalledEdition) getFieldValue("InstalledEdition");
  }

  public void setInstalledEdition(InstalledEdition value) {
    setFieldValue("InstalledEdition", value);
  }

  public typekey.APDRuleType getType() {
    return (typekey.APDRuleType) getFieldValue("Type");
  }

  public void setType(typekey.APDRuleType value) {
    setFieldValue("Type", value);
  }

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public String getRootEntity() {
    return (String) getFieldValue("RootEntity");
  }

  public void setRootEntity(String value) {
    setFieldValue("RootEntity", value);
  }

  public typekey.InstalledRuleValueType getValueType() {
    return (typekey.InstalledRuleValueType) getFieldValue("ValueType");
  }

  public void setValueType(typekey.InstalledRuleValueType value) {
    setFieldValue("ValueType", value);
  }

  public typekey.APDDataExistenceType getDefaultExistence() {
    return (typekey.APDDataExistenceType) getFieldValue("DefaultExistence");
  }

  public void setDefaultExistence(typekey.APDDataExistenceType value) {
    setFieldValue("DefaultExistence", value);
  }

  public boolean isDefaultBooleanValue() {
    return Boolean.TRUE.equals(getFieldValue("DefaultBooleanValue"));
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

  public String getDefaultTypelist() {
    return (String) getFieldValue("DefaultTypelist");
  }

  public void setDefaultTypelist(String value) {
    setFieldValue("DefaultTypelist", value);
  }

  public String getDefaultTypekeyValue() {
    return (String) getFieldValue("DefaultTypekeyValue");
  }

  public void setDefaultTypekeyValue(String value) {
    setFieldValue("DefaultTypekeyValue", value);
  }

  public String getDefaultValueScript() {
    return (String) getFieldValue("DefaultValueScript");
  }

  public void setDefaultValueScript(String value) {
    setFieldValue("DefaultValueScript", value);
  }

  public InstalledRuleElement[] getElements() {
    return getArray(InstalledRuleElement.class, "InstalledRule");
  }

  public void addToElements(InstalledRuleElement element) {
    addToArray("InstalledRule", element);
  }

  public typekey.InstalledRuleOwnerType getOwnerType() {
    return (typekey.InstalledRuleOwnerType) getFieldValue("OwnerType");
  }

  public void setOwnerType(typekey.InstalledRuleOwnerType value) {
    setFieldValue("OwnerType", value);
  }
}
