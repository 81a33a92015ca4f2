// Stand-in for the platform: the account contact role plugin as configured; the roles have no
// extension fields, so a clone has nothing more to copy.
package gw.plugin.contact.impl;

import entity.AccountContactRole;

import gw.plugin.contact.IAccountContactRolePlugin;

public class AccountContactRolePlugin implements IAccountContactRolePlugin {
  @Override
  public void cloneExtensions(AccountContactRole from, AccountContactRole to) {
  }
}
