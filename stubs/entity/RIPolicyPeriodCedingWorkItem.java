// Stand-in for the platform: generated entity RIPolicyPeriodCedingWorkItem.
package entity;

public class RIPolicyPeriodCedingWorkItem extends RICedingWorkItem {
  public static final gw.entity.EntityTypeRef<RIPolicyPeriodCedingWorkItem> TYPE = new gw.entity.EntityTypeRef<>(RIPolicyPeriodCedingWorkItem.class);

  public RIPolicyPeriodCedingWorkItem() {
    super();
  }

  public RIPolicyPeriodCedingWorkItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RIPolicyPeriodCedingWorkItem(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getPolicyPeriod() {
    return (PolicyPeriod) getFieldValue("PolicyPeriod");
  }

  public void setPolicyPeriod(PolicyPeriod value) {
    setFieldValue("PolicyPeriod", value);
  }
}
