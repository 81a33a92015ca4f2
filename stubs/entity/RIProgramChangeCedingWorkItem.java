// Stand-in for the platform: generated entity RIProgramChangeCedingWorkItem.
package entity;

public class RIProgramChangeCedingWorkItem extends RIPolicyPeriodCedingWorkItem {
  public static final gw.entity.EntityTypeRef<RIProgramChangeCedingWorkItem> TYPE = new gw.entity.EntityTypeRef<>(RIProgramChangeCedingWorkItem.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RIProgramChangeCedingWorkItem.class, "ID");

  public RIProgramChangeCedingWorkItem() {
    super();
  }

  public RIProgramChangeCedingWorkItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RIProgramChangeCedingWorkItem(KeyableBean owner) {
    super(owner);
  }

  public RICedingProgramChange[] getChangedPrograms() {
    return getArray(RICedingProgramChange.class, "WorkItem");
  }

  public void addToChangedPrograms(RICedingProgramChange element) {
    addToArray("WorkItem", element);
  }

  public void removeFromChangedPrograms(RICedingProgramChange element) {
    removeFromArray(element);
  }
}
