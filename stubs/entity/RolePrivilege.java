// Stand-in for the platform: generated entity RolePrivilege.
package entity;

/**
 * Pairs a role with a system permission, both kept by field name.
 */
public class RolePrivilege extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RolePrivilege> TYPE = new gw.entity.EntityTypeRef<>(RolePrivilege.class);

  public static final gw.entity.PropertyRef ROLE_PROP = new gw.entity.PropertyRef(RolePrivilege.class, "Role");

  public static final gw.entity.PropertyRef PERMISSION_PROP = new gw.entity.PropertyRef(RolePrivilege.class, "Permission");

  public RolePrivilege() {
    super();
  }

  public RolePrivilege(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RolePrivilege(KeyableBean owner) {
    super(owner);
  }

  public Role getRole() {
    return (Role) getFieldValue("Role");
  }

  public void setRole(Role value) {
    setFieldValue("Role", value);
  }

  public typekey.SystemPermissionType getPermission() {
    return (typekey.SystemPermissionType) getFieldValue("Permission");
  }

  public void setPermission(typekey.SystemPermissionType value) {
    setFieldValue("Permission", value);
  }
}
