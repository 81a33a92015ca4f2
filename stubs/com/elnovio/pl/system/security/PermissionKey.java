// Stand-in for the platform: a permission key of the security configuration; it decides whether a
// user holds it on a bean.
package com.elnovio.pl.system.security;

import entity.User;

public abstract class PermissionKey {
  private final String _code;

  protected PermissionKey(String code) {
    _code = code;
  }

  public String getCode() {
    return _code;
  }

  /** Whether the user holds this permission on the bean. */
  public abstract boolean hasPermission(User user, Object bean);

  @Override
  public String toString() {
    return _code;
  }
}
