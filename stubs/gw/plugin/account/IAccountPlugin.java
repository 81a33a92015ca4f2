// Stand-in for the platform: the account plugin.
package gw.plugin.account;

public interface IAccountPlugin {
  /** Whether an account merge narrows the periods refreshed for a contact role to the merged accounts. */
  boolean accountContactRoleDenormOptimization();
}
