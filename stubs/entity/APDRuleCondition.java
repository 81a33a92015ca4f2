// Stand-in for the platform: generated entity APDRuleCondition.
package entity;

public class APDRuleCondition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDRuleCondition> TYPE = new gw.entity.EntityTypeRef<>(APDRuleCondition.class);

  public APDRuleCondition() {
    super();
  }

  public APDRuleCondition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRuleCondition(KeyableBean owner) {
    super(owner);
  }

  public APDRuleElement getRuleElement() {
    return (APDRuleElement) getFieldValue("RuleElement");
  }

  public void setRuleElement(APDRuleElement value) {
    setFieldValue("RuleElement", value);
  }

  public APDAttribute getAttribute() {
    return (APDAttribute) getFieldValue("Attribute");
  }

  public void setAttribute(APDAttribute value) {
    setFieldValue("Attribute", value);
  }

  public APDClause getClause() {
    return (APDClause) getFieldValue("Clause");
  }

  public void setClause(APDClause value) {
    setFieldValue("Clause", value);
  }

  public APDDropdownEntry getCodeValue() {
    return (APDDropdownEntry) getFieldValue("CodeValue");
  }

  public void setCodeValue(APDDropdownEntry value) {
    setFieldValue("CodeValue", value);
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
}
