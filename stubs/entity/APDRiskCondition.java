// Stand-in for the platform: generated entity APDRiskCondition.
package entity;

public class APDRiskCondition extends APDRiskClause implements PolicyCondition {
  public static final gw.entity.EntityTypeRef<APDRiskCondition> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCondition.class);

  public APDRiskCondition() {
    super();
  }

  public APDRiskCondition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCondition(KeyableBean owner) {
    super(owner);
  }

  public APDCondition getCondition() {
    return (APDCondition) getFieldValue("Condition");
  }

  public void setCondition(APDCondition value) {
    setFieldValue("Condition", value);
  }

  public APDRiskCondition(PolicyPeriod branch) {
    super(branch);
  }
}
