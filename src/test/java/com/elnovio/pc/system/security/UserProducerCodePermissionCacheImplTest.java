/*
 * Exercises the production user producer-code permission cache. It answers which producer codes a
 * user holds given permissions on, filtered by status, and which permissions a user has on one
 * code. setUp commits a user with active A under a view role, active B under two roles, terminated
 * T under the view role, and active C unassigned. The tests check that a started cache follows
 * later commits, that a stopped or never-started cache gives the same answers, what empty or null
 * input returns, and that external users need an allowed organization status.
 */
package com.elnovio.pc.system.security;

import static com.elnovio.pc.system.security.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;
import static typekey.ProducerStatus.*;
import static typekey.SystemPermissionType.*;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.bundle.EntityBundleImpl;

import entity.*;

import gw.pl.persistence.core.BeanStore;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserProducerCodePermissionCacheImplTest {
  UserProducerCodePermissionCache cache;
  User user;
  Role view;
  ProducerCode a;
  ProducerCode b;
  ProducerCode terminated;
  ProducerCode c;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    // Installs the production dependency set so the cache is the real implementation, which the
    // first test asserts.
    ProductionPCDependencySet.setDependencies();
    cache = PCDependencies.getUserProducerCodePermissionCache();
    EntityBundleImpl bundle = new EntityBundleImpl();
    user = user(bundle, true);
    view = role(bundle, TC_PLCYVIEW);
    a = code(bundle, "A", TC_ACTIVE);
    b = code(bundle, "B", TC_ACTIVE);
    terminated = code(bundle, "T", TC_TERMINATED);
    c = code(bundle, "C", TC_ACTIVE);
    assign(bundle, user, a, view);
    assign(bundle, user, b, role(bundle, TC_ACCTVIEW));
    assign(bundle, user, b, role(bundle, TC_ACCTCREATE));
    assign(bundle, user, terminated, view);
    bundle.commit();
  }

  @AfterEach
  void tearDown() {
    // Stops the cache after each test so a started instance does not carry over.
    cache.stop();
  }

  Set<ProducerCode> codes(User u, Set<typekey.ProducerStatus> statuses, typekey.SystemPermissionType... perms) {
    // Goes through the ID-based lookup, while queried() goes through the query variant, so both
    // paths can be compared.
    return cache.getProducerCodesForUserPermissions(u.getID(), statuses, Set.of(perms));
  }

  Set<ProducerCode> queried(User u, Set<typekey.ProducerStatus> statuses, typekey.SystemPermissionType... perms) {
    Set<ProducerCode> result = new HashSet<>();
    // Runs the returned query and gathers its beans into a set, so order does not matter.
    cache.getProducerCodesQueryForUserPermissions(u, statuses, Set.of(perms)).select().forEach(result::add);
    return result;
  }

  @Test
  void startedCacheGivesTheUsersCodesAndIsFlushedByCommits() {
    assertInstanceOf(UserProducerCodePermissionCacheImpl.class, cache);
    cache.start();
    assertEquals(Set.of(a), codes(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    // The terminated code shows up only when TERMINATED is among the allowed statuses.
    assertEquals(Set.of(a, terminated), codes(user, Set.of(TC_ACTIVE, TC_TERMINATED), TC_PLCYVIEW));
    // B was assigned twice with different roles, and its permissions are the union of both roles.
    assertEquals(Set.of(TC_ACCTVIEW, TC_ACCTCREATE), cache.getUserProducerCodePermissions(user.getID(), b.getID()));

    // the user is given one more producer code
    EntityBundleImpl bundle = new EntityBundleImpl();
    UserProducerCode onC = assign(bundle, user, c, view);
    bundle.commit();
    // The commit alone makes the running cache see the new assignment; no restart is needed.
    assertEquals(Set.of(a, c), codes(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    assertEquals(Set.of(TC_PLCYVIEW), cache.getUserProducerCodePermissions(user.getID(), c.getID()));
    bundle = new EntityBundleImpl();
    bundle.delete(onC);
    bundle.commit();
    // Deleting the assignment removes C again after its commit.
    assertEquals(Set.of(a), codes(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    bundle = new EntityBundleImpl();
    // C is assigned again so the later role and status checks include it.
    onC = assign(bundle, user, c, view);
    bundle.commit();

    // a role that gains a permission
    bundle = new EntityBundleImpl();
    RolePrivilege rp = new RolePrivilege(bundle);
    rp.setRole(view);
    rp.setPermission(TC_ACCTVIEW);
    bundle.commit();
    // Adding ACCTVIEW to the view role qualifies A and C through that role, and B through its own
    // roles.
    assertEquals(Set.of(a, b, c), codes(user, Set.of(TC_ACTIVE), TC_ACCTVIEW));

    // a producer code that changes status
    bundle = new EntityBundleImpl();
    // bundle.add brings the committed code into a writable bundle. Once suspended, A drops out of
    // ACTIVE results.
    bundle.add(a).setProducerStatus(TC_SUSPENDED);
    bundle.commit();
    assertEquals(Set.of(c), codes(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
  }

  @Test
  void stoppedOrNeverStartedCacheComputesTheSame() {
    // Before start the cache computes the same result it gives after start.
    assertEquals(Set.of(a), codes(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    cache.start();
    cache.stop();
    assertEquals(Set.of(TC_PLCYVIEW), cache.getUserProducerCodePermissions(user.getID(), a.getID()));
    assertEquals(Set.of(a), queried(user, Set.of(TC_ACTIVE), TC_PLCYVIEW));
  }

  @Test
  void noCodesNoPermissionOrNoStatusGiveNothing() {
    cache.start();
    EntityBundleImpl bundle = new EntityBundleImpl();
    User nobody = user(bundle, true);
    bundle.commit();
    assertEquals(Set.of(), codes(nobody, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    assertEquals(Set.of(), cache.getUserProducerCodePermissions(nobody.getID(), a.getID()));
    assertEquals(Set.of(), queried(nobody, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    // Asking for no permissions yields no codes.
    assertEquals(Set.of(), codes(user, Set.of(TC_ACTIVE)));
    assertEquals(Set.of(), codes(user, Set.of(TC_SUSPENDED), TC_PLCYVIEW, TC_ACCTVIEW));
    // A null user ID or a null producer code ID is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> cache.getProducerCodesForUserPermissions(null, Set.of(), Set.of()));
    assertThrows(IllegalArgumentException.class, () -> cache.getUserProducerCodePermissions(user.getID(), null));
  }

  @Test
  void externalUsersNeedTheirOrganizationsStatusAllowed() {
    cache.start();
    EntityBundleImpl bundle = new EntityBundleImpl();
    User external = user(bundle, true);
    external.setExternalUser(true);
    User orphan = user(bundle, true);
    orphan.setExternalUser(true);
    assign(bundle, external, a, view);
    assign(bundle, orphan, a, view);
    bundle.commit();
    // An external user with no organization gets nothing from either path.
    assertEquals(Set.of(), codes(orphan, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    assertEquals(Set.of(), queried(orphan, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    // Allowing SUSPENDED does not help while the external user has no organization.
    assertEquals(Set.of(), codes(external, Set.of(TC_ACTIVE, TC_SUSPENDED), TC_PLCYVIEW));

    bundle = new EntityBundleImpl();
    bundle.add(external).setOrganization(org(bundle, TC_SUSPENDED));
    bundle.commit();
    assertEquals(Set.of(), codes(external, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    assertEquals(Set.of(), queried(external, Set.of(TC_ACTIVE), TC_PLCYVIEW));
    // The status set is checked against the organization too. The suspended organization passes
    // only once SUSPENDED is allowed, and active code A then qualifies.
    assertEquals(Set.of(a), codes(external, Set.of(TC_ACTIVE, TC_SUSPENDED), TC_PLCYVIEW));
    assertEquals(Set.of(a), queried(external, Set.of(TC_ACTIVE, TC_SUSPENDED), TC_PLCYVIEW));
  }
}
