// Stand-in for the platform: generated entity ProgramCoverageGroup.
package entity;

public class ProgramCoverageGroup extends KeyableBean {
  public static final gw.entity.EntityTypeRef<ProgramCoverageGroup> TYPE = new gw.entity.EntityTypeRef<>(ProgramCoverageGroup.class);

  public static final gw.entity.PropertyRef GROUPTYPE_PROP = new gw.entity.PropertyRef(ProgramCoverageGroup.class, "GroupType");

  public static final gw.entity.PropertyRef PROGRAM_PROP = new gw.entity.PropertyRef(ProgramCoverageGroup.class, "Program");

  public ProgramCoverageGroup() {
    super();
  }

  public ProgramCoverageGroup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public ProgramCoverageGroup(KeyableBean owner) {
    super(owner);
  }

  public typekey.RICoverageGroupType getGroupType() {
    return (typekey.RICoverageGroupType) getFieldValue("GroupType");
  }

  public void setGroupType(typekey.RICoverageGroupType value) {
    setFieldValue("GroupType", value);
  }

  public RIProgram getProgram() {
    return (RIProgram) getFieldValue("Program");
  }

  public void setProgram(RIProgram value) {
    setFieldValue("Program", value);
  }
}
