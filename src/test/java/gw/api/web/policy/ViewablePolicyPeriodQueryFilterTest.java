/*
 * Checks the filter that limits policy periods to those whose code of service (on the policy) or
 * code of record is one the logged-in user holds policy view on. It covers both sides of the
 * filter: rewriting a query, including each branch of a union, and checking single periods in
 * memory. setUp commits three periods, one per case, and logs the user in; tearDown logs out and
 * stops the permission cache.
 */
package gw.api.web.policy;

import static com.elnovio.pc.system.security.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;
import static typekey.ProducerStatus.*;
import static typekey.SystemPermissionType.*;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.bundle.EntityBundleImpl;

import entity.*;

import gw.api.database.*;
import gw.pl.persistence.core.BeanStore;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewablePolicyPeriodQueryFilterTest {
  final ViewablePolicyPeriodQueryFilter filter = new ViewablePolicyPeriodQueryFilter();
  User user;
  PolicyPeriod byService, byRecord, other;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    PCDependencies.getUserProducerCodePermissionCache().start();
    EntityBundleImpl bundle = new EntityBundleImpl();
    user = user(bundle, true);
    ProducerCode mine = code(bundle, "M", TC_ACTIVE);
    ProducerCode theirs = code(bundle, "T", TC_ACTIVE);
    assign(bundle, user, mine, role(bundle, TC_PLCYVIEW));
    // The user holds "mine": byService reaches it as the code of service, byRecord as the code of
    // record, and other has "theirs" in both places.
    byService = period(bundle, "1", mine, theirs);
    byRecord = period(bundle, "2", theirs, mine);
    other = period(bundle, "3", theirs, theirs);
    bundle.commit();
    // The filter reads the logged-in user rather than taking one as an argument, so tests switch
    // users by logging in.
    login(user);
  }

  @AfterEach
  void tearDown() {
    login(null);
    PCDependencies.getUserProducerCodePermissionCache().stop();
  }

  /**
   * Builds a period and its policy; the code of service is set on the policy, while the code of
   * record is set on the period itself.
   */
  static PolicyPeriod period(EntityBundleImpl bundle, String number, ProducerCode service, ProducerCode record) {
    Policy policy = new Policy(bundle);
    policy.setProducerCodeOfService(service);
    PolicyPeriod period = new PolicyPeriod(bundle);
    period.setPolicy(policy);
    period.setPolicyNumber(number);
    period.setProducerCodeOfRecord(record);
    return period;
  }

  static Set<PolicyPeriod> rows(IQuery<PolicyPeriod> q) {
    Set<PolicyPeriod> rows = new HashSet<>();
    q.select().forEach(rows::add);
    return rows;
  }

  /**
   * A query for the periods with the given policy number, used to build the two sides of a union.
   */
  static Query<PolicyPeriod> numbered(String number) {
    return Queries.createQuery(PolicyPeriod.TYPE).compare(PolicyPeriod.POLICYNUMBER_PROP.get(), Relop.Equals, number);
  }

  @Test
  void currentUserSeesThePeriodsOfItsCodesOfServiceOrRecord() {
    // Only the two periods linked to "mine" by service or by record come back; other is filtered
    // out.
    assertEquals(Set.of(byService, byRecord), rows(filter.filterNewQuery(Queries.createQuery(PolicyPeriod.TYPE))));
    assertEquals("Viewable", filter.toString());
  }

  @Test
  void eachSideOfAUnionIsSecured() {
    IQuery<PolicyPeriod> union = numbered("1").union(numbered("3"));
    // A union is secured in place and the same object is returned; of periods 1 and 3, only 1 is
    // viewable.
    assertSame(union, filter.filterNewQuery(union));
    assertEquals(Set.of(byService), rows(union));
  }

  @Test
  void noCodesGiveAnEmptyQueryAndNoSecurityOrNoUserTheQueryItself() {
    EntityBundleImpl bundle = new EntityBundleImpl();
    User locked = user(bundle, true);
    User open = user(bundle, false);
    bundle.commit();
    Query<PolicyPeriod> q = Queries.createQuery(PolicyPeriod.TYPE);
    login(locked);
    // A secured user with no codes gets an EmptyQuery back, which returns no rows.
    assertInstanceOf(EmptyQuery.class, filter.filterNewQuery(q));
    assertEquals(Set.of(), rows(filter.filterNewQuery(q)));
    login(open);
    // With an unsecured user, or with nobody logged in, the query comes back untouched.
    assertSame(q, filter.filterNewQuery(q));
    login(null);
    assertSame(q, filter.filterNewQuery(q));
  }

  @Test
  void eachRowIsCheckedAgainstTheCurrentUsersCodes() {
    assertTrue(filter.applyTypedFilter(byService));
    assertTrue(filter.applyTypedFilter(byRecord));
    assertFalse(filter.applyTypedFilter(other));
    login(null);
    // Without a logged-in user the in-memory check rejects the period, even though the query side
    // left queries untouched in that case.
    assertFalse(filter.applyTypedFilter(byService));
  }
}
