package gw.plugin.sharding.impl;

import entity.Account;

import gw.plugin.sharding.AccountTransferPlugin;

import java.util.Set;

/**
 * The account transfer plugin registered by default: at most 25 accounts are frozen together, and
 * accounts are related by the links between them and their policies only.
 */
public class DefaultAccountTransferPlugin implements AccountTransferPlugin {
  static final int MAX_ACCOUNTS_FROZEN_TOGETHER = 25;

  @Override
  public int maxAllowedNumberOfAccountsToBeFrozen(Account account) {
    return MAX_ACCOUNTS_FROZEN_TOGETHER;
  }

  @Override
  public Set<Account> additionalCustomerAccountRelationships(Account account) {
    return Set.of();
  }
}
