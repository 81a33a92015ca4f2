// Stand-in for the platform: generated entity RIProgramChangeCedingWorkItem.
package entity;

/**
 * Keeps changed programs as an array reached through their WorkItem link.
 */
public class RIProgramChangeCedingWorkItem extends RIPolicyPeriodCedingWorkItem {
  public static final gw.entity.EntityTypeRef<RIProgramChangeCedingWorkItem> TYPE = new gw.entity.EntityTypeRef<>(RIProgramChangeCedingWorkItem.class);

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
}
