/*
 * Checks that the recent policies-and-jobs list is stored in the current user's preferences as one
 * "|"-joined string of "Type:number" entries, newest first, and that each new list is rebuilt from
 * that string. setUp clears the bean store, commits a user, two jobs and a policy period, and logs
 * that user in. tearDown logs out again. Tests build fresh list and preference objects to show
 * that the state is read back from the stored preferences.
 */
package com.elnovio.pc.web.controller;

import static com.elnovio.pc.system.security.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.web.controller.UserDisplayableException;

import entity.*;

import gw.api.web.userpreference.UserPreferencesOfCurrentUser;
import gw.pl.persistence.core.BeanStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.ProductMode;
import typekey.StartupPage;

class PolicyAndJobListTest {
  User user;
  Job j1, j2;
  PolicyPeriod p1;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    EntityBundleImpl bundle = new EntityBundleImpl();
    user = user(bundle, false);
    j1 = new Job(bundle);
    j1.setJobNumber("J1");
    j2 = new Job(bundle);
    j2.setJobNumber("J2");
    p1 = new PolicyPeriod(bundle);
    p1.setPolicyNumber("P1");
    // Committing stores the beans so that entries can be resolved by number on reload; an entry
    // whose number matches no bean, like "gone" below, is dropped.
    bundle.commit();
    login(user);
  }

  @AfterEach
  void tearDown() {
    login(null);
  }

  /**
   * Turns each session item into its "Type:number" text so that whole lists compare with List.of.
   */
  static List<String> items(PolicyAndJobList list) {
    List<String> items = new ArrayList<>();
    for (SessionItem i : list.getItems()) {
      items.add(i.toString());
    }
    return items;
  }

  @Test
  void recentItemsAreKeptInTheUsersPreferencesMostRecentFirst() {
    PolicyAndJobList list = new PolicyAndJobList();
    list.add(j1);
    list.add(p1);
    list.add(j2);
    list.add(j1);
    // Trace: adding J1, P1, J2, J1 puts J1 in front. The second J1 moves the existing entry rather
    // than adding a duplicate, so three entries remain.
    assertEquals("JobSessionItem:J1|JobSessionItem:J2|PolicyFileSessionItem:P1", new UserPreferencesOfCurrentUser().getLastPolicies());
    PolicyAndJobList reloaded = new PolicyAndJobList();
    assertEquals(List.of("JobSessionItem:J1", "JobSessionItem:J2", "PolicyFileSessionItem:P1"), items(reloaded));
    assertEquals("JobSessionItem:J1", reloaded.getMostRecentItem().toString());
  }

  @Test
  void theUsersMaximumWinsOverTheConfiguredOne() {
    assertEquals(5, PolicyAndJobList.getMaxRecentPoliciesAndJobs());
    UserPreferencesOfCurrentUser prefs = new UserPreferencesOfCurrentUser();
    // With a user maximum of 2 instead of the configured 5, adding J1, J2 and P1 keeps only the
    // two newest, P1 then J2.
    prefs.setMaxRecentPoliciesAndJobs(2);
    prefs.commitUserPreferences();
    PolicyAndJobList list = new PolicyAndJobList();
    list.add(j1);
    list.add(j2);
    list.add(p1);
    assertEquals(List.of("PolicyFileSessionItem:P1", "JobSessionItem:J2"), items(new PolicyAndJobList()));
    // Both 11 and 0 are refused with a user-displayable error.
    assertThrows(UserDisplayableException.class, () -> prefs.setMaxRecentPoliciesAndJobs(11));
    assertThrows(UserDisplayableException.class, () -> prefs.setMaxRecentPoliciesAndJobs(0));
  }

  @Test
  void badStoredEntriesAreDroppedAndTheListIsSavedAgain() {
    UserPreferencesOfCurrentUser prefs = new UserPreferencesOfCurrentUser();
    // Of the five entries, one has no type prefix, one names a missing job and one has an unknown
    // type; only the last two survive, in stored order.
    prefs.setLastPolicies("NoType|JobSessionItem:gone|Other:J1|PolicyFileSessionItem:P1|JobSessionItem:J1");
    prefs.commitUserPreferences();
    assertEquals(List.of("PolicyFileSessionItem:P1", "JobSessionItem:J1"), items(new PolicyAndJobList()));
    assertEquals("PolicyFileSessionItem:P1|JobSessionItem:J1", new UserPreferencesOfCurrentUser().getLastPolicies());
  }

  @Test
  void preferencesAreKeptPerUser() {
    UserPreferencesOfCurrentUser prefs = new UserPreferencesOfCurrentUser();
    assertEquals(StartupPage.TC_DESKTOP, prefs.getStartupPage());
    assertThrows(UserDisplayableException.class, () -> prefs.setStartupPage(null));
    // The default is design mode, as the second user's check shows, so one toggle switches this
    // user to use mode; the other user keeps the default and an empty list.
    prefs.toggleProductDesignMode();
    assertTrue(new UserPreferencesOfCurrentUser().inUseMode());
    EntityBundleImpl bundle = new EntityBundleImpl();
    User other = user(bundle, false);
    bundle.commit();
    login(other);
    assertEquals(ProductMode.TC_DESIGN, new UserPreferencesOfCurrentUser().getProductDesignMode());
    assertEquals(List.of(), items(new PolicyAndJobList()));
  }
}
