/*
 * Checks AccountContactRole in four areas. Pointing the role at another account contact rewrites
 * the contact denormalizations held by policy periods and their policy contact roles, and under a
 * merge context a period on another account is left alone. A role in use may not be removed.
 * Merging and cloning handle the referenced flag and the replacement records. Before each test the
 * store is emptied and one account gets two contacts, each wrapped in an account contact, plus a
 * role on the first; the helpers hang periods and policy roles off that role, all denormalized to
 * c1.
 */
package com.elnovio.pc.domain.account.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.web.controller.UserDisplayableException;
import entity.*;
import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;
import java.util.Date;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountContactRoleImplTest {
  /**
   * A fixed instant, so effective and expiration dates can be made equal on purpose.
   */
  static final Date DAY = new Date(1_700_000_000_000L);
  Account account;
  Contact c1, c2;
  AccountContact ac1, ac2;
  AccountContactRole role;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    Transaction.runWithNewBundle(b -> {
      account = new Account(b);
      c1 = new Contact(b);
      c2 = new Contact(b);
      ac1 = accountContact(b, c1, account);
      ac2 = accountContact(b, c2, account);
      role = new AccountContactRole(b);
      role.setAccountContact(ac1);
    });
  }

  static AccountContact accountContact(gw.pl.persistence.core.Bundle b, Contact c, Account a) {
    AccountContact ac = new AccountContact(b);
    ac.setContact(c);
    ac.setAccount(a);
    return ac;
  }

  /** A period on a policy of the account whose primary named insured uses the role. */
  PolicyPeriod period(Account policyAccount, boolean archived) {
    PolicyPeriod[] p = new PolicyPeriod[1];
    Transaction.runWithNewBundle(b -> {
      Policy policy = new Policy(b);
      policy.setAccount(policyAccount);
      p[0] = new PolicyPeriod(b);
      p[0].setPolicy(policy);
      p[0].setArchived(archived);
      p[0].setEditEffectiveDate(DAY);
      // The primary named insured is a fresh policy role on this period with no expiration date.
      p[0].setPrimaryNamedInsured(pcr(b, p[0], null));
      p[0].setPNIContactDenorm(c1);
    });
    return p[0];
  }

  PolicyContactRole pcr(gw.pl.persistence.core.Bundle b, PolicyPeriod branch, Date expiration) {
    PolicyContactRole pcr = new PolicyContactRole(b);
    pcr.setBranch(branch);
    pcr.setAccountContactRole(role);
    pcr.setContactDenorm(c1);
    pcr.setEffectiveDate(DAY);
    // A null expiration leaves the role open-ended, while passing DAY makes it start and end at
    // the same instant.
    pcr.setExpirationDate(expiration);
    return pcr;
  }

  void moveRoleTo(AccountContact ac, boolean mergeContext) {
    Transaction.runWithNewBundle(b -> {
      // The role is added to the new bundle so its change is committed, and the merge context is
      // set before the account contact changes so the change is handled as part of a merge.
      AccountContactRole r = b.add(role);
      if (mergeContext) r.setAccountMergeContext();
      r.setAccountContact(ac);
    });
  }

  @Test
  void movingTheRoleRefreshesTheContactDenormsOfItsPeriodsAndPolicyRoles() {
    PolicyPeriod period = period(account, false);
    PolicyPeriod archived = period(account, true);
    PolicyContactRole[] ended = new PolicyContactRole[1];
    // A second policy role on the same period, in effect for zero time.
    Transaction.runWithNewBundle(b -> ended[0] = pcr(b, period, DAY));

    moveRoleTo(ac2, false);

    assertSame(c2, period.getPNIContactDenorm());
    assertSame(c2, period.getPrimaryNamedInsured().getContactDenorm());
    assertSame(c2, archived.getPNIContactDenorm());
    assertSame(c1, archived.getPrimaryNamedInsured().getContactDenorm(), "roles on archived branches are left");
    assertSame(c1, ended[0].getContactDenorm(), "a role whose effective and expiration dates are equal is left");
  }

  @Test
  void aMergeRefreshesThePeriodsOfTheMergedAccounts() {
    // The other account is made outside a bundle and stored only when the next bundle adds it.
    Account other = new Account();
    Transaction.runWithNewBundle(b -> b.add(other));
    PolicyPeriod merged = period(account, false);
    PolicyPeriod elsewhere = period(other, false);

    moveRoleTo(ac2, true);

    assertSame(c2, merged.getPNIContactDenorm());
    // Under the merge, the period on the other account keeps c1.
    assertSame(c1, elsewhere.getPNIContactDenorm());
  }

  @Test
  void aRoleInUseCannotBeRemoved() {
    PolicyPeriod period = period(account, false);
    assertFalse(role.canRemove());
    // Removal throws a user-facing error and leaves the role stored.
    UserDisplayableException e = assertThrows(UserDisplayableException.class, () -> Transaction.runWithNewBundle(b -> b.add(role).remove()));
    assertTrue(e.getMessage().startsWith("The AccountContactRole of "), e.getMessage());
    assertTrue(BeanStore.contains(role));

    Transaction.runWithNewBundle(b -> {
      // canRemove is asked in the same bundle that holds the pending delete, so it sees the
      // deletion.
      b.delete(period.getPrimaryNamedInsured());
      assertTrue(b.add(role).canRemove(), "its only user is being deleted in the same bundle");
      role.remove();
    });
    assertFalse(BeanStore.contains(role));
  }

  @Test
  void aRoleMadeAndUsedInTheSameBundleCanBeRemoved() {
    AccountContactRole[] made = new AccountContactRole[1];
    Transaction.runWithNewBundle(b -> {
      made[0] = new AccountContactRole(b);
      made[0].setAccountContact(ac1);
      // The only user is itself new in this bundle, which does not block removal.
      new PolicyContactRole(b).setAccountContactRole(made[0]);
      assertTrue(made[0].canRemove());
      made[0].remove();
    });
    assertFalse(BeanStore.contains(made[0]));
  }

  @Test
  void aReferencedRoleOrOneANewPolicyRoleUsesStays() {
    Transaction.runWithNewBundle(b -> {
      b.add(role);
      // A policy role with no branch that is new in this bundle still counts as a use.
      pcr(b, null, null);
      assertFalse(role.canRemove());
    });
    // After recordReference is committed, canRemove stays false.
    Transaction.runWithNewBundle(b -> b.add(role).recordReference());
    assertFalse(role.canRemove());
  }

  @Test
  void mergeKeepsReferencesAndReplacementsAndAcloneStartsUnreferenced() {
    AccountContactRole[] made = new AccountContactRole[2];
    Transaction.runWithNewBundle(b -> {
      made[0] = new AccountContactRole(b);
      made[0].setReferenced(true);
      AccountContactRoleReplacement old = new AccountContactRoleReplacement(b);
      old.setMergedPublicID("pc:old");
      made[0].addToReplaces(old);
    });
    Transaction.runWithNewBundle(b -> {
      // Merging copies the referenced flag and appends a replacement for made[0] after the
      // replacements already held; the clone is made in the same bundle.
      b.add(role).mergeReferenceWith(made[0]);
      made[1] = role.cloneAccountContactRole();
    });

    assertTrue(role.isReferenced());
    assertEquals(2, role.getReplaces().length);
    assertEquals("pc:old", role.getReplaces()[0].getMergedPublicID());
    assertEquals(made[0].getPublicID(), role.getReplaces()[1].getMergedPublicID());
    // The clone starts unreferenced, on the same account contact, with its own public ID.
    assertFalse(made[1].isReferenced());
    assertSame(ac1, made[1].getAccountContact());
    assertNotEquals(role.getPublicID(), made[1].getPublicID());
  }
}
