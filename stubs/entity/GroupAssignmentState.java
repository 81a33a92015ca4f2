// Stand-in for the platform: generated entity GroupAssignmentState.
package entity;

/**
 * Holds the last account user and group keys and an account load, each stored by field name.
 */
public class GroupAssignmentState extends KeyableBean {
  public static final gw.entity.EntityTypeRef<GroupAssignmentState> TYPE = new gw.entity.EntityTypeRef<>(GroupAssignmentState.class);

  public GroupAssignmentState() {
    super();
  }

  public GroupAssignmentState(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public GroupAssignmentState(KeyableBean owner) {
    super(owner);
  }

  public gw.pl.persistence.core.Key getLastAccountUserID() {
    return (gw.pl.persistence.core.Key) getFieldValue("LastAccountUserID");
  }

  public void setLastAccountUserID(gw.pl.persistence.core.Key value) {
    setFieldValue("LastAccountUserID", value);
  }

  public gw.pl.persistence.core.Key getLastAccountGrpID() {
    return (gw.pl.persistence.core.Key) getFieldValue("LastAccountGrpID");
  }

  public void setLastAccountGrpID(gw.pl.persistence.core.Key value) {
    setFieldValue("LastAccountGrpID", value);
  }

  public gw.pl.util.StaticInt getAccountLoad() {
    return (gw.pl.util.StaticInt) getFieldValue("AccountLoad");
  }

  public void setAccountLoad(gw.pl.util.StaticInt value) {
    setFieldValue("AccountLoad", value);
  }
}
