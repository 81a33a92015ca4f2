// Stand-in for the platform: generated entity APDRiskScheduleTerm.
package entity;

public class APDRiskScheduleTerm extends APDRiskTerm {
  public static final gw.entity.EntityTypeRef<APDRiskScheduleTerm> TYPE = new gw.entity.EntityTypeRef<>(APDRiskScheduleTerm.class);

  public APDRiskScheduleTerm() {
    super();
  }

  public APDRiskScheduleTerm(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskScheduleTerm(KeyableBean owner) {
    super(owner);
  }

  public APDRiskScheduleItem getScheduleItem() {
    return (APDRiskScheduleItem) getFieldValue("ScheduleItem");
  }

  public void setScheduleItem(APDRiskScheduleItem value) {
    setFieldValue("ScheduleItem", value);
  }

  public APDRiskScheduleTerm(PolicyPeriod branch) {
    super(branch);
  }
}
