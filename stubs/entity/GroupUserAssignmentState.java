// Stand-in for the platform: generated entity GroupUserAssignmentState.
package entity;

/**
 * Holds only an account load, stored by field name.
 */
public class GroupUserAssignmentState extends KeyableBean {
  public static final gw.entity.EntityTypeRef<GroupUserAssignmentState> TYPE = new gw.entity.EntityTypeRef<>(GroupUserAssignmentState.class);

  public GroupUserAssignmentState() {
    super();
  }

  public GroupUserAssignmentState(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public GroupUserAssignmentState(KeyableBean owner) {
    super(owner);
  }

  public gw.pl.util.StaticInt getAccountLoad() {
    return (gw.pl.util.StaticInt) getFieldValue("AccountLoad");
  }

  public void setAccountLoad(gw.pl.util.StaticInt value) {
    setFieldValue("AccountLoad", value);
  }
}
