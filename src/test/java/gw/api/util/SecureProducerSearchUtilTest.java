/*
 * Checks that producer code searches are limited to the codes a user reaches through role
 * assignments or group membership. setUp installs the production dependencies, starts the user
 * producer code permission cache and commits one fixture user with six codes, and tearDown stops
 * the cache again. The tests then restrict fresh queries and compare the rows returned, as sets,
 * with the codes expected from that setup.
 */
package gw.api.util;

import static com.elnovio.pc.system.security.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;
import static typekey.ProducerStatus.*;
import static typekey.SystemPermissionType.*;

import com.elnovio._generated.security.PolicyPeriodPermKeys;
import com.elnovio.pc.domain.SecureSearchUtil;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.system.security.PermissionKey;

import entity.*;

import gw.api.database.*;
import gw.api.domain.SecureSearchGateway;
import gw.api.product.ProducerCodeQueryRestrictor;
import gw.pl.persistence.core.BeanStore;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.ProducerStatusUse;

class SecureProducerSearchUtilTest {
  User user;
  ProducerCode a, b, c, suspended, creatable, viaGroup;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    // The dependencies have to be in place and the permission cache started before any permission
    // lookups run; tearDown stops the cache after each test.
    ProductionPCDependencySet.setDependencies();
    PCDependencies.getUserProducerCodePermissionCache().start();
    EntityBundleImpl bundle = new EntityBundleImpl();
    // Passing true makes the user subject to producer code security; the test below relies on this
    // for the "locked" user and on false for the "open" one.
    user = user(bundle, true);
    a = code(bundle, "A", TC_ACTIVE);
    b = code(bundle, "B", TC_ACTIVE);
    c = code(bundle, "C", TC_ACTIVE);
    suspended = code(bundle, "S", TC_SUSPENDED);
    creatable = code(bundle, "E", TC_ACTIVE);
    viaGroup = code(bundle, "G", TC_ACTIVE);
    // The roles set what each code allows: a permits policy view, b account view, suspended and
    // creatable account creation, and c gets no role at all.
    assign(bundle, user, a, role(bundle, TC_PLCYVIEW));
    assign(bundle, user, b, role(bundle, TC_ACCTVIEW));
    assign(bundle, user, suspended, role(bundle, TC_ACCTCREATE));
    assign(bundle, user, creatable, role(bundle, TC_ACCTCREATE));
    // viaGroup is reached only through the user's group membership and has no role assigned, so it
    // counts for restrictions by user but not for those by permission.
    Group group = new Group(bundle);
    GroupUser member = new GroupUser(bundle);
    member.setGroup(group);
    member.setUser(user);
    GroupProducerCode groupCode = new GroupProducerCode(bundle);
    groupCode.setGroup(group);
    groupCode.setProducerCode(viaGroup);
    bundle.commit();
  }

  @AfterEach
  void tearDown() {
    PCDependencies.getUserProducerCodePermissionCache().stop();
  }

  /**
   * Copies the results into a set so that the comparisons ignore row order.
   */
  static <T> Set<T> rows(Iterable<T> result) {
    Set<T> rows = new HashSet<>();
    result.forEach(rows::add);
    return rows;
  }

  /**
   * Applies the view restriction or the create-account restriction. The raw cast is there because
   * both util methods take an ISelectQueryBuilder; a false return means the user has no qualifying
   * code at all.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static boolean restrict(User u, Query<ProducerCode> q, boolean createAccount) {
    return createAccount ? SecureProducerSearchUtil.addCreateAccountSecurityRestrictions(u, (ISelectQueryBuilder) q)
        : SecureProducerSearchUtil.addSecurityRestrictions(u, (ISelectQueryBuilder) q);
  }

  @Test
  void searchIsRestrictedToTheCodesOnWhichTheUserMayViewPoliciesOrAccounts() {
    Query<ProducerCode> q = Queries.createQuery(ProducerCode.TYPE);
    assertTrue(restrict(user, q, false));
    // Only the codes with policy view (a) or account view (b) are left; account creation roles and
    // group-only access do not count here.
    assertEquals(Set.of(a, b), rows(q.select()));
    q = Queries.createQuery(ProducerCode.TYPE);
    assertTrue(restrict(user, q, true));
    // Both suspended and creatable carry the account creation role, but only the active code
    // remains.
    assertEquals(Set.of(creatable), rows(q.select()));
  }

  @Test
  void noUserOrNoSecurityLeavesTheQueryAndNoCodesStopsIt() {
    Query<ProducerCode> q = Queries.createQuery(ProducerCode.TYPE);
    // With a null user the restriction returns true, and the query stays unrestricted.
    assertTrue(restrict(null, q, false));
    EntityBundleImpl bundle = new EntityBundleImpl();
    User open = user(bundle, false);
    User locked = user(bundle, true);
    bundle.commit();
    assertTrue(restrict(open, q, false));
    // The open user leaves the query unrestricted, so all six codes made in setUp come back.
    assertEquals(6, q.select().getCount());
    // The locked user has no roles, so both restrictions return false.
    assertFalse(restrict(locked, q, false));
    assertFalse(restrict(locked, q, true));
    // no handler at all: the subquery finds no code
    assertEquals(0, SecureProducerSearchUtil.getProducerCodeSubQuery(user, Set.of()).select().getCount());
  }

  @Test
  void secureSearchGivesTheCodesOfAPermissionOrNullWithoutAHandler() {
    // Only b grants account view, whether the codes are asked for as a set or as a query.
    assertEquals(Set.of(b), SecureSearchGateway.getProducerCodesForAccountView(user));
    assertEquals(Set.of(b), rows(SecureSearchGateway.getProducerCodesQueryForAccountView(user).select()));
    assertEquals(Set.of(a), rows(SecureSearchGateway.getProducerCodesQuery(user, PolicyPeriodPermKeys.VIEW).select()));
    // This permission key has no handler registered, so getProducerCodes returns null instead of a
    // set of codes.
    PermissionKey plain = new PermissionKey("plain") {
      @Override
      public boolean hasPermission(User u, Object bean) {
        return true;
      }
    };
    assertNull(SecureSearchUtil.getProducerCodes(user, plain));
    assertNull(SecureSearchUtil.getPermissionHandler(null));
  }

  @Test
  void restrictionsByUserAndStatusUse() {
    EntityBundleImpl bundle = new EntityBundleImpl();
    Policy direct = new Policy(bundle);
    direct.setProducerCodeOfService(a);
    Policy inherited = new Policy(bundle);
    inherited.setProducerCodeOfService(viaGroup);
    new Policy(bundle).setProducerCodeOfService(c);
    bundle.commit();
    Query<Policy> policies = Queries.createQuery(Policy.TYPE);
    // Keeps the policies whose code of service the user reaches directly (a) or through the group
    // (viaGroup); the policy on c is dropped.
    SecureSearchUtil.restrictInheritedAndAdditionalProducerCodes(policies, Policy.PRODUCERCODEOFSERVICE_PROP.get(), user);
    assertEquals(Set.of(direct, inherited), rows(policies.select()));

    Query<ProducerCode> q = Queries.createQuery(ProducerCode.TYPE);
    ProducerCodeQueryRestrictor.restrictProducerCodeQueryByUser(q, user);
    // Restricting by user keeps every code reached by any role or by group membership, whatever
    // the role allows, including the suspended one; c is left out.
    assertEquals(Set.of(a, b, suspended, creatable, viaGroup), rows(q.select()));
    ProducerCodeQueryRestrictor.restrictProducerCodeQueryByStatusUses(q, ProducerStatusUse.TC_NEWBUSINESS);
    // Adding the new business status use removes the suspended code from the result.
    assertEquals(Set.of(a, b, creatable, viaGroup), rows(q.select()));
  }
}
