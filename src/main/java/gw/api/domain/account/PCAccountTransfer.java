package gw.api.domain.account;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovio.pc.domain.transfer.AccountTransfer;
import com.elnovio.pl.persistence.frozenset.FrozenSets;

import entity.Account;
import entity.AccountAccount;
import entity.EventAware;
import entity.FrozenSet;
import entity.KeyableBean;
import entity.Policy;
import entity.PolicyPolicyDivide;
import entity.PolicyPolicyRewrite;

import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.database.Table;
import gw.api.system.PCConfigParameters;
import gw.api.system.PCLoggerCategory;
import gw.pl.persistence.core.Bundle;
import gw.pl.util.ArgCheck;
import gw.plugin.Plugins;
import gw.plugin.sharding.AccountTransferPlugin;
import gw.transaction.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Utility for freezing or unfreezing accounts, purging frozen accounts, and finding related accounts.
 */
public final class PCAccountTransfer {

  public static final String ACCOUNTUNFROZEN_EVENT = "AccountUnfrozen";
  public static final String POLICYUNFROZEN_EVENT = "PolicyUnfrozen";

  /**
   * Freezes an account along with any related accounts.
   */
  public static boolean freezeAccount(Account account) {

    ArgCheck.nonNull(account, "Account");

    // If account is already frozen, log and return
    if (account.isFrozen()) {
      // An already frozen account returns true without checking related accounts or the plugin
      // limit.
      PCLoggerCategory.ACCOUNT_TRANSFER.info("The account: " + account.getAccountNumber() + " was already frozen when freezeAccount() was called");
      return true;
    }

    // make sure that the number of accounts being frozen does not exceed the max allowable number from the plugin
    final AccountTransferPlugin accountTransferPlugin = Plugins.get(AccountTransferPlugin.class);
    // findRelatedAccounts always includes the account itself, so the set keeps it from being
    // counted twice.
    final Set<Account> allAccounts = new HashSet<>();

    // add the primary account being frozen
    allAccounts.add(account);

    // add related accounts
    allAccounts.addAll(findRelatedAccounts(account));

    // get the size of the allAccounts
    final int allAccountsSize = allAccounts.size();
    // The limit counts the primary account too: a limit of 5 with 5 related accounts gives 6 and
    // throws. The check comes before any freezing, so nothing is frozen when it fails.
    final int maxAccountsAbleToBeFrozen = accountTransferPlugin.maxAllowedNumberOfAccountsToBeFrozen(account);

    // If number of accounts is greater than the plugin's maximum, throw an error
    if (allAccountsSize > maxAccountsAbleToBeFrozen) {
      throw new IllegalStateException("The number of related accounts, " + allAccountsSize + ", is greater than the max allowable size, " + maxAccountsAbleToBeFrozen);
    }

    // freeze accounts, return boolean for success or failure of the freeze
    return AccountTransfer.freezeAccounts(allAccounts);
  }

  /**
   * Unfreezes an account along with any other frozen accounts that belong to the same frozen set.
   */
  public static boolean unFreezeAccount(Account account) {

    ArgCheck.nonNull(account, "Account");

    // only unfreeze if this account is frozen
    if (!account.isFrozen()) {
      // Unlike freezeAccount, an account that is not frozen is an error here rather than a no-op.
      throw new IllegalArgumentException("The account: " + account.getAccountNumber() + " is not frozen and cannot be unfrozen");
    }

    // get the frozen set from the account to be unfrozen
    final FrozenSet frozenSet = account.getFrozenSet();

    // if the federated mode is enabled then unfreeze the account and then fire the unfrozen events
    if (isFederatedModeEnabled()) {
      // In both branches the whole frozen set is unfrozen, including other accounts in it. Events
      // fire only in federated mode.
      return unfreezeAccountAndFireEvents(frozenSet);
    }

    // if the federated mode isn't enabled, just unfreeze the account and return
    return AccountTransfer.unFreezeFrozenSet(frozenSet);

  }

  /**
   * Purges an account and all other frozen accounts that belong to the same frozen set.
   */
  public static boolean purgeFrozenAccount(Account account) {

    ArgCheck.nonNull(account, "Account");

    // check before purging to make sure that the account is actually frozen
    if (!account.isFrozen()) {
      // Purging works on the account's frozen set, so an account that is not frozen is rejected
      // first.
      throw new IllegalArgumentException("The account: " + account.getAccountNumber() + " needs to be frozen in order to be purged");
    }

    // return the boolean from the purge
    return AccountTransfer.purgeFrozenSet(account.getFrozenSet());
  }

  /**
   * Finds all accounts related to the passed in account.
   */
  public static Set<Account> findRelatedAccounts(Account account) {

    ArgCheck.nonNull(account, "Account");

    // getPlugin
    final AccountTransferPlugin plugin = Plugins.get(AccountTransferPlugin.class);

    // this set will be returned to caller
    final Set<Account> processedRelatedAccounts = new HashSet<>();

    // loop across accounts until they are all searched
    final List<Account> unprocessedAccounts = new ArrayList<>();

    // add source account
    unprocessedAccounts.add(account);

    // search through accounts that are found related, search accounts and policies down the line and aggregate, add those, and search those for further relationships
    // keep doing this until there are no more related accounts
    while (!unprocessedAccounts.isEmpty()) {
      // Breadth-first walk over relationships. Accounts already processed are dropped from each
      // batch of found accounts, so a cycle such as A linked to B and B linked to A ends.
      // remove(Object) drops the first occurrence, which is the head just processed.
      final Set<Account> foundRelatedAccounts = new HashSet<>();
      // handle the top account off the unprocessed list
      final Account unProcessedAccount = unprocessedAccounts.get(0);

      // find and aggregate related accounts through relationships on entities
      foundRelatedAccounts.addAll(searchDirectlyLinkedAccounts(unProcessedAccount));

      // get additional customer related accounts using plugin
      foundRelatedAccounts.addAll(plugin.additionalCustomerAccountRelationships(unProcessedAccount));

      // put the searched account into the processed accounts set
      processedRelatedAccounts.add(unProcessedAccount);

      // remove any found accounts that have already been searched
      // this will stop cyclical searching
      foundRelatedAccounts.removeAll(processedRelatedAccounts);

      // put the unsearched related accounts into a list to be searched
      unprocessedAccounts.addAll(foundRelatedAccounts);

      // remove the searched related account
      unprocessedAccounts.remove(unProcessedAccount);
    }

    // The start account is always included, so an account with no links returns a one-element set.
    return processedRelatedAccounts;
  }

  /**
   * Finds all accounts related to the passed in set of source accounts.
   */
  public static Set<Account> findRelatedAccounts(Set<Account> sourceAccounts) {

    // Each source account is walked separately and the results merged. Every source account is in
    // the result, and an empty set returns an empty set.
    ArgCheck.nonNull(sourceAccounts, "Account");

    final Set<Account> foundRelatedAccounts = new HashSet<>();

    // loop through source accounts and find related accounts and reference those in target return set
    sourceAccounts.forEach(account -> foundRelatedAccounts.addAll(findRelatedAccounts(account)));

    return foundRelatedAccounts;
  }

  /**
   * Find all accounts directly linked to the target account.
   */
  private static Set<Account> searchDirectlyLinkedAccounts(Account account) {

    // hold onto related accounts in this set
    final HashSet<Account> linkedAccounts = new HashSet<>();

    // add the target accounts of the source related accounts
    linkedAccounts.addAll(Arrays.stream(account.getSourceRelatedAccounts())
        .map(AccountAccount::getTargetAccount)
        .filter(Objects::nonNull)
        .collect(Collectors.toList()));

    // add the source accounts of the target related accounts
    linkedAccounts.addAll(Arrays.stream(account.getTargetRelatedAccounts())
        .map(AccountAccount::getSourceAccount)
        .filter(Objects::nonNull)
        .collect(Collectors.toList()));

    // Every policy of the account is loaded, then four queries run per policy, so cost grows with
    // the number of policies.
    final Query<Policy> policyQuery = Queries.createQuery(Policy.TYPE.get());
    policyQuery.compare(Policy.ACCOUNT_PROP.get(), Relop.Equals, account);

    final List<Policy> policies = Lists.newArrayList(policyQuery.select());

    policies.forEach((Policy policy) -> {
      // find related accounts for policy divide
      final Query<PolicyPolicyDivide> policyDivideDividedQuery = Queries.createQuery(PolicyPolicyDivide.TYPE.get());
      final Query<PolicyPolicyDivide> policyDivideSourceQuery = Queries.createQuery(PolicyPolicyDivide.TYPE.get());

      // Divides and rewrites are followed in both directions. Links whose other policy, or that
      // policy's account, is null are skipped.
      for (PolicyPolicyDivide policyDivide : policyDivideDividedQuery.compare(PolicyPolicyDivide.DIVIDEDPOLICY_PROP.get(), Relop.Equals, policy).select()) {
        if (policyDivide.getSourcePolicy() != null && policyDivide.getSourcePolicy().getAccount() != null) {
          linkedAccounts.add(policyDivide.getSourcePolicy().getAccount());
        }
      }

      for (PolicyPolicyDivide policyDivide : policyDivideSourceQuery.compare(PolicyPolicyDivide.SOURCEPOLICY_PROP.get(), Relop.Equals, policy).select()) {
        if (policyDivide.getDividedPolicy() != null && policyDivide.getDividedPolicy().getAccount() != null) {
          linkedAccounts.add(policyDivide.getDividedPolicy().getAccount());
        }
      }

      // find related accounts for policy rewrite
      final Query<PolicyPolicyRewrite> policyRewriteSourceQuery = Queries.createQuery(PolicyPolicyRewrite.TYPE.get());
      final Query<PolicyPolicyRewrite> policyRewriteRewrittenQuery = Queries.createQuery(PolicyPolicyRewrite.TYPE.get());

      for (PolicyPolicyRewrite policyRewrite : policyRewriteSourceQuery.compare(PolicyPolicyRewrite.SOURCEPOLICY_PROP.get(), Relop.Equals, policy).select()) {
        if (policyRewrite.getRewrittenPolicy() != null && policyRewrite.getRewrittenPolicy().getAccount() != null) {
          linkedAccounts.add(policyRewrite.getRewrittenPolicy().getAccount());
        }
      }

      for (PolicyPolicyRewrite policyRewrite : policyRewriteRewrittenQuery.compare(PolicyPolicyRewrite.REWRITTENPOLICY_PROP.get(), Relop.Equals, policy).select()) {
        if (policyRewrite.getSourcePolicy() != null && policyRewrite.getSourcePolicy().getAccount() != null) {
          linkedAccounts.add(policyRewrite.getSourcePolicy().getAccount());
        }
      }

      // find accounts related through policy moves
      if (policy.getMovedPolicySourceAccount() != null) {
        linkedAccounts.add(policy.getMovedPolicySourceAccount());
      }
    });

    // here, the account passed in is a source account, now search for target accounts that have it as a movedPolicySourceAccount
    final Query<Account> accountQuery = Queries.createQuery(Account.TYPE.get());
    // Selects accounts owning at least one policy whose movedPolicySourceAccount is this account.
    // This is the reverse of the per-policy moved check above.
    final Table policySubSelect = accountQuery.subselect(Account.ID_PROP.get(), InOperation.CompareIn, Policy.ACCOUNT_PROP.get());
    policySubSelect.compare(Policy.MOVEDPOLICYSOURCEACCOUNT_PROP.get(), Relop.Equals, account);

    // get related moved accounts
    final Set<Account> movedPolicyAccounts = Sets.newHashSet(accountQuery.select());
    if (!movedPolicyAccounts.isEmpty()) {
      linkedAccounts.addAll(movedPolicyAccounts);
    }

    // May contain the account itself; findRelatedAccounts drops it because the account is already
    // processed by then.
    return linkedAccounts;
  }

  /**
   * Unfreezes an account and its associated entities using {@link AccountTransfer#unFreezeFrozenSet(FrozenSet)} and THEN fires the events  {@value ACCOUNTUNFROZEN_EVENT}
   * and {@value POLICYUNFROZEN_EVENT} to entities. By the time those events are fired, the entities will be unfrozen.
   */
  private static boolean unfreezeAccountAndFireEvents(FrozenSet frozenSet) {

    // Members are copied before unfreezing so events can still be fired for them after the frozen
    // set is unfrozen.
    final List<KeyableBean> beansToUnfreeze = ImmutableList.copyOf(FrozenSets.getMembers(frozenSet));

    // unfreeze the account
    final boolean unFreezeFrozenSet = AccountTransfer.unFreezeFrozenSet(frozenSet);

    // now fire the unfrozen events
    if (unFreezeFrozenSet) {
      // Events fire only when the unfreeze succeeded, in a separate new bundle after it.
      fireUnfrozenEventsForEntities(beansToUnfreeze);
    }

    return unFreezeFrozenSet;

  }

  /**
   * Fires events {@value POLICYUNFROZEN_EVENT} and {@value ACCOUNTUNFROZEN_EVENT} to refreshed versions of beans in members of frozen set.
   */
  private static void fireUnfrozenEventsForEntities(List<KeyableBean> unfrozenBeans) {
    // Members that are neither Policy nor Account get no event.
    final Transaction.BlockRunnable refreshAndFireEventsConsumerWithBean = (Bundle bundle) -> unfrozenBeans.forEach(bean -> {
      if (bean instanceof Policy) {
        addRefreshedBeanToBundle(bundle, bean, POLICYUNFROZEN_EVENT);
      }
      if (bean instanceof Account) {
        addRefreshedBeanToBundle(bundle, bean, ACCOUNTUNFROZEN_EVENT);
      }
    });

    // now that it's unfrozen, run the refresh and event fire
    Transaction.runWithNewBundle(refreshAndFireEventsConsumerWithBean);
  }

  /**
   * Only called with Policy or Account beans, which the cast to EventAware relies on. Refresh
   * comes before add so the bundle holds the bean's current unfrozen state, not the copy read
   * while it was frozen.
   */
  private static void addRefreshedBeanToBundle(Bundle bundle, KeyableBean bean, String event) {
    // since this bean was frozen before, refresh it and then add it to the bundle
    bean.refresh();
    final KeyableBean writableBean = bundle.add(bean);
    // then fire the unfrozen event
    ((EventAware) writableBean).addEvent(event);
  }

  /**
   * Returns whether federated mode is enabled by checking the EnableFederatedData config parameter.
   */
  private static Boolean isFederatedModeEnabled() {
    return PCConfigParameters.EnableFederatedData.getValue();
  }
}
