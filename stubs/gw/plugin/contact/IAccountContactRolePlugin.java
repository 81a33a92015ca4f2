// Stand-in for the platform: the account contact role plugin.
package gw.plugin.contact;

import entity.AccountContactRole;

public interface IAccountContactRolePlugin {
  void cloneExtensions(AccountContactRole from, AccountContactRole to);
}
