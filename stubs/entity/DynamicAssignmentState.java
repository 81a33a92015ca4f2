// Stand-in for the platform: generated entity DynamicAssignmentState.
package entity;

/**
 * Holds the keys of the last account user and group, each read and written by field name.
 */
public class DynamicAssignmentState extends KeyableBean {
  public static final gw.entity.EntityTypeRef<DynamicAssignmentState> TYPE = new gw.entity.EntityTypeRef<>(DynamicAssignmentState.class);

  public DynamicAssignmentState() {
    super();
  }

  public DynamicAssignmentState(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public DynamicAssignmentState(KeyableBean owner) {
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
}
