// Stand-in for the platform: generated entity GroupUser.
package entity;

/**
 * Joins a group to a user; property references name both links.
 */
public class GroupUser extends KeyableBean {
  public static final gw.entity.EntityTypeRef<GroupUser> TYPE = new gw.entity.EntityTypeRef<>(GroupUser.class);

  public static final gw.entity.PropertyRef GROUP_PROP = new gw.entity.PropertyRef(GroupUser.class, "Group");

  public static final gw.entity.PropertyRef USER_PROP = new gw.entity.PropertyRef(GroupUser.class, "User");

  public GroupUser() {
    super();
  }

  public GroupUser(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public GroupUser(KeyableBean owner) {
    super(owner);
  }

  public Group getGroup() {
    return (Group) getFieldValue("Group");
  }

  public void setGroup(Group value) {
    setFieldValue("Group", value);
  }

  public User getUser() {
    return (User) getFieldValue("User");
  }

  public void setUser(User value) {
    setFieldValue("User", value);
  }
}
