// Stand-in for the platform: the account transfer plugin.
package gw.plugin.sharding;

import entity.Account;

import java.util.Set;

public interface AccountTransferPlugin {
  /** The most accounts one freeze of the account may take, the account itself included. */
  int maxAllowedNumberOfAccountsToBeFrozen(Account account);

  /** Accounts related to the account by the customer's own rules. */
  Set<Account> additionalCustomerAccountRelationships(Account account);
}
