// Stand-in for the platform: generated entity interface of AccountContactRole.
package com.elnovio.pc.domain.account;

import entity.AccountContactRole;

public interface AccountContactRolePublicMethods {
  boolean canRemove();

  AccountContactRole cloneAccountContactRole();
}
