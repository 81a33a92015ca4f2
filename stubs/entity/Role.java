// Stand-in for the platform: generated entity Role.
package entity;

public class Role extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Role> TYPE = new gw.entity.EntityTypeRef<>(Role.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(Role.class, "ID");

  public Role() {
    super();
  }

  public Role(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Role(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public RolePrivilege[] getPrivileges() {
    return getArray(RolePrivilege.class, "Role");
  }

  public void addToPrivileges(RolePrivilege element) {
    addToArray("Role", element);
  }

  public void removeFromPrivileges(RolePrivilege element) {
    removeFromArray(element);
  }
}
