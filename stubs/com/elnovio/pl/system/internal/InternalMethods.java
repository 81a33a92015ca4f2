// Stand-in for the platform: internal views of platform objects.
package com.elnovio.pl.system.internal;

import com.elnovio.pl.system.bundle.EntityBundleImpl;

import gw.pl.persistence.core.Bundle;

public class InternalMethods {
  public static EntityBundleImpl asBundleInternal(Bundle bundle) {
    return (EntityBundleImpl) bundle;
  }

  public static UserInternal asUserInternal(entity.User user) {
    return new UserInternal(user);
  }

  /** The platform's view of a user: its permission checks. */
  public static class UserInternal {
    private final entity.User _user;

    UserInternal(entity.User user) {
      _user = user;
    }

    /** Whether the user holds the permission on the bean, as the permission key decides. */
    public boolean hasPermission(Object bean, com.elnovio.pl.system.security.PermissionKey permission) {
      return permission.hasPermission(_user, bean);
    }
  }

  public static RoleInternal asRoleInternal(entity.Role role) {
    return new RoleInternal(role);
  }

  /** The platform's view of a role: the permissions its privileges grant. */
  public static class RoleInternal {
    private final entity.Role _role;

    RoleInternal(entity.Role role) {
      _role = role;
    }

    public java.util.Set<typekey.SystemPermissionType> getAllPermissions() {
      java.util.Set<typekey.SystemPermissionType> perms = new java.util.LinkedHashSet<>();
      for (entity.RolePrivilege p : _role.getPrivileges()) {
        perms.add(p.getPermission());
      }
      return perms;
    }
  }

  /** In memory every row is read at once, so a chunking processor changes nothing. */
  public static com.elnovio.pl.system.database.IQueryResultInternal asIQueryResultInternal(gw.api.database.IQueryResult<?, ?> result) {
    return processor -> { };
  }
}
