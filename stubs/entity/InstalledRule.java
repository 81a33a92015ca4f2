// Stand-in for the platform: generated entity InstalledRule.
package entity;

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

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public typekey.InstalledRuleOwnerType getOwnerType() {
    return (typekey.InstalledRuleOwnerType) getFieldValue("OwnerType");
  }

  public void setOwnerType(typekey.InstalledRuleOwnerType value) {
    setFieldValue("OwnerType", value);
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

  public void removeFromElements(InstalledRuleElement element) {
    removeFromArray(element);
  }
}
