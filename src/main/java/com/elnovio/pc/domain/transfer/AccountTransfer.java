package com.elnovio.pc.domain.transfer;

import com.elnovio.pc.domain.archiving.PCDomainGraphs;
import com.elnovio.pl.persistence.frozenset.FrozenSets;

import entity.Account;
import entity.FrozenSet;
import entity.KeyableBean;
import entity.Policy;

import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.system.PCLoggerCategory;
import gw.transaction.Transaction;

import java.util.List;
import java.util.Set;

/**
 * Freezes accounts for a transfer: the accounts and their policies join one new frozen set and are
 * frozen. Unfreezing releases every member of a set; purging deletes the members with the set.
 */
public class AccountTransfer {
  /** False, with nothing frozen, when any of the accounts is frozen already. */
  public static boolean freezeAccounts(Set<Account> accounts) {
    for (Account account : accounts) {
      if (account.isFrozen()) {
        PCLoggerCategory.ACCOUNT_TRANSFER.info("Account " + account.getAccountNumber() + " is frozen already");
        return false;
      }
    }
    Transaction.runWithNewBundle(bundle -> {
      FrozenSet frozenSet = new FrozenSet(bundle);
      for (Account account : accounts) {
        setFrozen(bundle.add(account), frozenSet);
        Query<Policy> policies = Queries.createQuery(Policy.TYPE.get());
        policies.compare(Policy.ACCOUNT_PROP.get(), Relop.Equals, account);
        for (Policy policy : policies.select()) {
          setFrozen(bundle.add(policy), frozenSet);
        }
      }
    });
    return true;
  }

  /** Unfreezes every member of the set and deletes the set; false when the set has no members. */
  public static boolean unFreezeFrozenSet(FrozenSet frozenSet) {
    List<KeyableBean> members = FrozenSets.getMembers(frozenSet);
    if (members.isEmpty()) {
      return false;
    }
    Transaction.runWithNewBundle(bundle -> {
      for (KeyableBean member : members) {
        setFrozen(bundle.add(member), null);
      }
      bundle.delete(frozenSet);
    });
    return true;
  }

  /** Deletes every member of the set, each with its domain graph, and the set; false when it has none. */
  public static boolean purgeFrozenSet(FrozenSet frozenSet) {
    List<KeyableBean> members = FrozenSets.getMembers(frozenSet);
    if (members.isEmpty()) {
      return false;
    }
    Transaction.runWithNewBundle(bundle -> {
      for (KeyableBean member : members) {
        PCDomainGraphs.getDomainGraphForRootEntity(member.getIntrinsicType()).purgeDomainGraphInstance(member);
      }
      bundle.delete(frozenSet);
    });
    return true;
  }

  private static void setFrozen(KeyableBean member, FrozenSet frozenSet) {
    member.setFieldValue("Frozen", frozenSet != null);
    member.setFieldValue("FrozenSet", frozenSet);
  }
}
