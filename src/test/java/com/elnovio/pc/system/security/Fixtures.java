/*
 * Static factories create security-test beans in the caller's bundle, where they stay unsaved
 * until that bundle commits. login sets or clears the current user through a service token.
 */
package com.elnovio.pc.system.security;

import com.elnovio.pl.system.dependency.PLDependencies;

import entity.*;

import gw.pl.persistence.core.Bundle;

import typekey.ProducerStatus;
import typekey.SystemPermissionType;

/** Beans of the producer-code security tests, and the current user. */
public final class Fixtures {
  public static User user(Bundle b, boolean useProducerCodeSecurity) {
    User u = new User(b);
    u.setUseProducerCodeSecurity(useProducerCodeSecurity);
    return u;
  }

  public static Organization org(Bundle b, ProducerStatus status) {
    Organization o = new Organization(b);
    o.setProducerStatus(status);
    return o;
  }

  /**
   * One RolePrivilege is made per permission passed, so calling it with none gives a role without
   * privileges.
   */
  public static Role role(Bundle b, SystemPermissionType... perms) {
    Role r = new Role(b);
    for (SystemPermissionType p : perms) {
      RolePrivilege rp = new RolePrivilege(b);
      rp.setRole(r);
      rp.setPermission(p);
    }
    return r;
  }

  public static ProducerCode code(Bundle b, String code, ProducerStatus status) {
    ProducerCode pc = new ProducerCode(b);
    pc.setCode(code);
    pc.setProducerStatus(status);
    return pc;
  }

  /**
   * Nothing stops the same user and code being linked several times with different roles; the
   * cache tests rely on that.
   */
  public static UserProducerCode assign(Bundle b, User u, ProducerCode pc, Role r) {
    UserProducerCode upc = new UserProducerCode(b);
    upc.setUser(u);
    upc.setProducerCode(pc);
    upc.setRole(r);
    return upc;
  }

  /** Makes the user current, as a request of that user does: through a service token. */
  public static void login(User u) {
    // Passing null clears the token instead of authenticating anyone.
    PLDependencies.getCommonDependencies().setServiceToken(
        u == null ? null : PLDependencies.getServiceTokenManager().createAuthenticatedToken(u.getID()));
  }
}
