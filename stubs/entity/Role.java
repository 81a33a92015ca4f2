// Stand-in for the platform: generated entity Role.
package entity;

/**
 * Gives privileges linked through their Role field.
 */
public class Role extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Role> TYPE = new gw.entity.EntityTypeRef<>(Role.class);

  public Role() {
    super();
  }

  public Role(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Role(KeyableBean owner) {
    super(owner);
  }

  public RolePrivilege[] getPrivileges() {
    return getArray(RolePrivilege.class, "Role");
  }
}
