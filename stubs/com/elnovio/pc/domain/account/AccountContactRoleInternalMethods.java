// Stand-in for the platform: generated internal entity interface of AccountContactRole.
package com.elnovio.pc.domain.account;

public interface AccountContactRoleInternalMethods {
  void setAccountMergeContext();
}
