// Stand-in for the platform: the account plugin as configured: account merges narrow the refresh.
package gw.plugin.account.impl;

import gw.plugin.account.IAccountPlugin;

public class AccountPlugin implements IAccountPlugin {
  @Override
  public boolean accountContactRoleDenormOptimization() {
    return true;
  }
}
