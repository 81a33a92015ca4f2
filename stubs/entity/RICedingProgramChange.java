// Stand-in for the platform: generated entity RICedingProgramChange.
package entity;

public class RICedingProgramChange extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RICedingProgramChange> TYPE = new gw.entity.EntityTypeRef<>(RICedingProgramChange.class);

  public RICedingProgramChange() {
    super();
  }

  public RICedingProgramChange(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RICedingProgramChange(KeyableBean owner) {
    super(owner);
  }

  public RIProgram getProgram() {
    return (RIProgram) getFieldValue("Program");
  }

  public void setProgram(RIProgram value) {
    setFieldValue("Program", value);
  }

  public RIProgramChangeCedingWorkItem getWorkItem() {
    return (RIProgramChangeCedingWorkItem) getFieldValue("WorkItem");
  }

  public void setWorkItem(RIProgramChangeCedingWorkItem value) {
    setFieldValue("WorkItem", value);
  }
}
