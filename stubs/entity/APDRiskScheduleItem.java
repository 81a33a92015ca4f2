// Stand-in for the platform: generated entity APDRiskScheduleItem.
package entity;

public class APDRiskScheduleItem extends EffDated {
  public static final gw.entity.EntityTypeRef<APDRiskScheduleItem> TYPE = new gw.entity.EntityTypeRef<>(APDRiskScheduleItem.class);

  public APDRiskScheduleItem() {
    super();
  }

  public APDRiskScheduleItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskScheduleItem(KeyableBean owner) {
    super(owner);
  }

  public APDRiskClause getRiskClause() {
    return (APDRiskClause) getFieldValue("RiskClause");
  }

  public void setRiskClause(APDRiskClause value) {
    setFieldValue("RiskClause", value);
  }

  public APDRiskScheduleTerm[] getItemTerms() {
    return getArray(APDRiskScheduleTerm.class, "ScheduleItem");
  }

  public void addToItemTerms(APDRiskScheduleTerm element) {
    addToArray("ScheduleItem", element);
  }

  public APDRiskScheduleItem(PolicyPeriod branch) {
    super(branch);
  }
}
