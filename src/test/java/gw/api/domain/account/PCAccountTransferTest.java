/*
 * Checks freezing, unfreezing and purging of an account together with every account and policy
 * related to it. setUp links A to B, F to B and B to A, and gives A, C, D and E one policy each.
 * A's policy is divided into C's, and D's policy records A as its moved-from account. That makes
 * A's related set {A, B, C, D, F}, while E stays outside it. Plugin and federated-data settings
 * are global, so restore puts them back after each test.
 */
package gw.api.domain.account;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.dependency.PLDependencies;
import entity.*;
import gw.api.system.PCConfigParameters;
import gw.pl.persistence.core.BeanStore;
import gw.plugin.sharding.AccountTransferPlugin;
import gw.plugin.sharding.impl.DefaultAccountTransferPlugin;
import gw.transaction.Transaction;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PCAccountTransferTest {
  /**
   * Fields rather than locals, because setUp assigns them inside the bundle lambda.
   */
  Account a, b, c, d, e, f;
  Policy pa, pc, pd, pe;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    Transaction.runWithNewBundle(bundle -> {
      a = account(bundle, "A"); b = account(bundle, "B"); c = account(bundle, "C");
      d = account(bundle, "D"); e = account(bundle, "E"); f = account(bundle, "F");
      // B is reached from A both ways, so the related search must tolerate cycles: A→B and B→A.
      link(bundle, a, b);
      link(bundle, f, b);
      link(bundle, b, a);
      // pe on E belongs to no related account and serves as the control that must stay untouched.
      pa = policy(bundle, a); pc = policy(bundle, c); pd = policy(bundle, d); pe = policy(bundle, e);
      PolicyPolicyDivide divide = new PolicyPolicyDivide(bundle);
      // The divide from pa to pc is what pulls C into A's related set.
      divide.setSourcePolicy(pa);
      divide.setDividedPolicy(pc);
      // D is related to A only through this moved-policy source.
      pd.setMovedPolicySourceAccount(a);
    });
  }

  @AfterEach
  void restore() {
    // Puts back the default plugin, since tooManyRelatedAccountsFreezeNone replaces it for the
    // whole process.
    PLDependencies.getPluginConfig().setPlugin(AccountTransferPlugin.class, new DefaultAccountTransferPlugin());
    PCConfigParameters.EnableFederatedData.setValue(false);
  }

  static Account account(gw.pl.persistence.core.Bundle bundle, String number) {
    Account account = new Account(bundle);
    account.setAccountNumber(number);
    return account;
  }

  static void link(gw.pl.persistence.core.Bundle bundle, Account source, Account target) {
    AccountAccount link = new AccountAccount(bundle);
    link.setSourceAccount(source);
    link.setTargetAccount(target);
  }

  static Policy policy(gw.pl.persistence.core.Bundle bundle, Account account) {
    Policy policy = new Policy(bundle);
    policy.setAccount(account);
    return policy;
  }

  static boolean published(KeyableBean bean, String event) {
    // Events are recorded as the bean ID, a space and the event name, so the lookup builds the
    // same string.
    return BeanStore.getPublishedEvents().contains(bean.getID() + " " + event);
  }

  @Test
  void freezingAnAccountFreezesEveryRelatedAccountAndTheirPoliciesInOneSet() {
    assertEquals(Set.of(a, b, c, d, f), PCAccountTransfer.findRelatedAccounts(a));

    assertTrue(PCAccountTransfer.freezeAccount(a));

    FrozenSet set = a.getFrozenSet();
    for (KeyableBean member : new KeyableBean[]{a, b, c, d, f, pa, pc, pd}) {
      assertEquals(set, member.getFieldValue("FrozenSet"), member.toString());
      assertEquals(Boolean.TRUE, member.getFieldValue("Frozen"));
    }
    assertFalse(e.isFrozen() || Boolean.TRUE.equals(pe.getFrozen()));
    // B is already in A's frozen set, so freezing it again still returns true.
    assertTrue(PCAccountTransfer.freezeAccount(b), "frozen already");
  }

  @Test
  void tooManyRelatedAccountsFreezeNone() {
    // With a cap of 4 and an extra link from E to A, E reaches all six accounts. A's set of five
    // exceeds 4, so the freeze is expected to throw and leave everything unfrozen.
    PLDependencies.getPluginConfig().setPlugin(AccountTransferPlugin.class, new DefaultAccountTransferPlugin() {
      public int maxAllowedNumberOfAccountsToBeFrozen(Account account) { return 4; }
      public Set<Account> additionalCustomerAccountRelationships(Account account) { return account == e ? Set.of(a) : Set.of(); }
    });
    assertEquals(6, PCAccountTransfer.findRelatedAccounts(e).size(), "the plugin's relationships are followed too");
    assertThrows(IllegalStateException.class, () -> PCAccountTransfer.freezeAccount(a));
    assertFalse(a.isFrozen() || b.isFrozen());
  }

  @Test
  void unfreezingReleasesTheWholeSetAndTellsOfItInFederatedMode() {
    // Unfreezing an account that is not frozen is rejected.
    assertThrows(IllegalArgumentException.class, () -> PCAccountTransfer.unFreezeAccount(a));
    PCAccountTransfer.freezeAccount(a);
    // Unfreezing through C, any member of the set, releases the whole set.
    assertTrue(PCAccountTransfer.unFreezeAccount(c));
    assertFalse(a.isFrozen() || b.isFrozen() || Boolean.TRUE.equals(pa.getFrozen()));
    // No event is published while federated data is off.
    assertFalse(published(a, PCAccountTransfer.ACCOUNTUNFROZEN_EVENT));

    PCAccountTransfer.freezeAccount(a);
    FrozenSet set = a.getFrozenSet();
    PCConfigParameters.EnableFederatedData.setValue(true);
    // With federated data on, the set is removed and each member gets an unfrozen event. pe was
    // never in the set, so it gets none.
    assertTrue(PCAccountTransfer.unFreezeAccount(a));
    assertNull(a.getFrozenSet());
    assertFalse(BeanStore.contains(set));
    assertTrue(published(b, PCAccountTransfer.ACCOUNTUNFROZEN_EVENT));
    assertTrue(published(pc, PCAccountTransfer.POLICYUNFROZEN_EVENT));
    assertFalse(published(pe, PCAccountTransfer.POLICYUNFROZEN_EVENT));
  }

  @Test
  void purgingAFrozenAccountPurgesItsWholeSet() {
    // Purging applies only to frozen accounts, so unfrozen E is rejected.
    assertThrows(IllegalArgumentException.class, () -> PCAccountTransfer.purgeFrozenAccount(e));
    PCAccountTransfer.freezeAccount(a);
    FrozenSet set = a.getFrozenSet();

    // Purging through D removes every member of the set and the set itself, while E and its policy
    // remain.
    assertTrue(PCAccountTransfer.purgeFrozenAccount(d));

    for (KeyableBean gone : new KeyableBean[]{a, b, c, d, f, pa, pc, pd, set}) {
      assertFalse(BeanStore.contains(gone), gone.toString());
    }
    assertTrue(BeanStore.contains(e) && BeanStore.contains(pe));
  }
}
