/*
 * Checks how Purger decides what a purge takes and when it refuses. A job purge widens to the term
 * when the term has no other job, and to the whole policy when the policy has no other job. It
 * takes linked messages and a job group left without jobs, and publishes an event named for the
 * widest bean removed. A job not yet old enough gets a next check date instead. Refusals either
 * throw and leave everything stored or return false, and the purge plugin is called to prepare
 * inside the purge and again afterwards.
 */
package com.elnovio.pc.domain.purge;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.dependency.PLDependencies;
import entity.*;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.plugin.purge.PurgeContext;
import gw.plugin.purge.PurgePlugin;
import gw.plugin.purge.impl.DefaultPurgePlugin;
import gw.transaction.Transaction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import typekey.PolicyPeriodCloneStatus;

class PurgerTest {
  /**
   * Close dates and period ends this far back count as old enough to purge in these tests.
   */
  static final Date OLD = daysAgo(300);
  Purger purger;
  Policy policy;

  static Date daysAgo(int days) {
    return new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
  }

  @BeforeEach
  void start() {
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    purger = PCDependencies.getPurger();
    Transaction.runWithNewBundle(b -> policy = new Policy(b));
  }

  @AfterEach
  void restorePlugin() {
    // Tests swap in their own plugin, so the default is put back after each one.
    PLDependencies.getPluginConfig().setPlugin(PurgePlugin.class, new DefaultPurgePlugin());
  }

  /** A job of the term closed on closeDate whose selected version ended 300 days ago. */
  Job job(PolicyTerm term, Date closeDate, JobGroup group) {
    Job[] job = new Job[1];
    Transaction.runWithNewBundle(b -> {
      job[0] = new Job(b);
      job[0].setPolicy(policy);
      job[0].setPolicyTerm(term);
      job[0].setJobGroup(group);
      job[0].setCloseDate(closeDate);
      // Each job gets its own period, ended at OLD, as its selected version.
      job[0].setSelectedVersion(period(job[0], b));
    });
    return job[0];
  }

  PolicyPeriod period(Job job, gw.pl.persistence.core.Bundle b) {
    PolicyPeriod p = new PolicyPeriod(b);
    p.setPolicy(policy);
    // A period made without a job also has no term, as the clone case needs.
    p.setPolicyTerm(job == null ? null : job.getPolicyTerm());
    p.setJob(job);
    p.setPeriodEnd(OLD);
    return p;
  }

  <T> T make(java.util.function.Function<gw.pl.persistence.core.Bundle, T> maker) {
    List<T> made = new ArrayList<>();
    // The list carries the bean out of the bundle lambda.
    Transaction.runWithNewBundle(b -> made.add(maker.apply(b)));
    return made.get(0);
  }

  PolicyTerm term() {
    return make(b -> { PolicyTerm t = new PolicyTerm(b); t.setPolicy(policy); return t; });
  }

  static boolean stored(Bean... beans) {
    // Returns true only when every given bean is still stored; with no beans it returns true.
    for (Bean b : beans) {
      if (!BeanStore.contains(b)) return false;
    }
    return true;
  }

  static boolean published(Bean bean, String event) {
    // Published events are recorded as the bean ID, a space and the event name.
    return BeanStore.getPublishedEvents().contains(bean.getID() + " " + event);
  }

  @Test
  void aJobThatIsThePolicysOnlyOneTakesTheWholePolicyWithItsLinksAndGroup() throws Exception {
    JobGroup group = make(JobGroup::new);
    Job job = job(term(), OLD, group);
    PolicyPeriod period = job.getSelectedVersion();
    make(b -> { Message m = new Message(b); m.setPolicyPeriod(period); return m; });

    // The policy has only this job and the term only this period, so the purge widens to the whole
    // policy.
    assertTrue(purger.sendJobToBePurged(job));

    assertTrue(BeanStore.all(KeyableBean.class).isEmpty(), "policy, term, job, period, message and group are gone");
    assertTrue(published(policy, "PolicyPurged"));
  }

  @Test
  void aJobThatMayNotBePurgedYetIsCheckedAgainLater() throws Exception {
    Job recent = job(term(), daysAgo(10), null);
    assertFalse(purger.sendJobToBePurged(recent));
    assertTrue(stored(policy, recent, recent.getSelectedVersion()));
    // The extra minute keeps elapsed test time from shrinking the truncated day count: a check
    // date 30 days out, read a few milliseconds later, still counts as 30.
    long inDays = TimeUnit.MILLISECONDS.toDays(recent.getNextPurgeCheckDate().getTime() - System.currentTimeMillis() + 60_000);
    assertEquals(30, inDays);

    Job open = job(term(), null, null);
    // A job with no close date is not purged either.
    assertFalse(purger.sendJobToBePurged(open));
  }

  @Test
  void theWideningStopsAtTheTermOrAtTheJob() throws Exception {
    PolicyTerm shared = term();
    JobGroup group = make(JobGroup::new);
    Job first = job(shared, OLD, group);
    Job second = job(shared, OLD, group);
    PolicyTerm own = term();
    Job alone = job(own, OLD, null);

    // alone is the only job on its term, but the policy has other jobs, so the purge stops at the
    // term.
    assertTrue(purger.sendJobToBePurged(alone));
    assertFalse(stored(own, alone));
    assertTrue(published(own, "PolicyTermPurged"));

    // first shares its term with second, so the purge stops at the job.
    assertTrue(purger.sendJobToBePurged(first));
    assertFalse(stored(first, first.getSelectedVersion()));
    assertTrue(stored(policy, shared, second, group), "the group keeps a job outside the purge");
    assertTrue(published(first, "JobPurged"));
  }

  @Test
  void whatTheHandlerRefusesStaysWhole() throws Exception {
    Job job = job(term(), OLD, null);
    // DoNotDestroy on the policy makes the handler refuse; the refusal throws and nothing is
    // removed.
    Transaction.runWithNewBundle(b -> b.add(policy).setDoNotDestroy(true));
    assertThrows(IllegalStateException.class, () -> purger.sendJobToBePurged(job));
    assertTrue(stored(policy, job, job.getSelectedVersion()));

    WorksheetContainer container = make(WorksheetContainer::new);
    // A worksheet container is refused until its canPurge flag is set.
    assertThrows(IllegalStateException.class, () -> purger.sendWorksheetContainerToBePurged(container));
    Transaction.runWithNewBundle(b -> b.add(container).setCanPurge(true));
    assertTrue(purger.sendWorksheetContainerToBePurged(container));
    assertFalse(stored(container));
  }

  @Test
  void aPolicyWithoutJobsIsPurged() {
    // The handler can purge a policy that has no jobs at all.
    new PurgeHandlerImpl().purgePolicy(policy);
    assertFalse(stored(policy));
  }

  @Test
  void onlyOtherVersionsArePrunedAndClonesOnlyWhenPurgeable() throws Exception {
    Job job = job(term(), OLD, null);
    // A second period of the same job that is not its selected version.
    PolicyPeriod other = make(b -> period(b.add(job), b));
    CrossTermLink link = make(b -> { CrossTermLink l = new CrossTermLink(b); l.setOwningBranch(other); return l; });

    // The selected version is not pruned, and the call returns false.
    assertFalse(purger.sendPolicyPeriodToBePurged(job.getSelectedVersion()));
    assertTrue(purger.sendPolicyPeriodToBePurged(other));
    assertFalse(stored(other, link));
    assertTrue(published(other, "PolicyPeriodPurged"));
    assertTrue(stored(policy, job, job.getSelectedVersion()));

    PolicyPeriod clone = make(b -> { PolicyPeriod p = period(null, b); p.setTemporaryClone(true); return p; });
    // A temporary clone is refused by the plain period route; the clone route returns false until
    // the clone's status is purgeable.
    assertThrows(IllegalStateException.class, () -> purger.sendPolicyPeriodToBePurged(clone));
    assertFalse(purger.sendClonedPolicyPeriodToBePurged(clone));
    Transaction.runWithNewBundle(b -> b.add(clone).setTemporaryCloneStatus(PolicyPeriodCloneStatus.TC_PURGEABLE));
    assertTrue(purger.sendClonedPolicyPeriodToBePurged(clone));
    assertFalse(stored(clone));
  }

  @Test
  void thePluginPreparesInThePurgeAndFinishesAfterIt() throws Exception {
    List<String> calls = new ArrayList<>();
    PLDependencies.getPluginConfig().setPlugin(PurgePlugin.class, new PurgePlugin() {
      public PurgeContext createContext(PurgeContext c) { return c; }
      public void prepareForPurge(PurgeContext c) {
        // prepare records the PurgeJob flag and whether it runs in the purge's current bundle.
        calls.add("prepare " + c.PurgeJob + " " + (c.getJob().getBundle() == Transaction.getCurrent()));
      }
      public void postPurge(PurgeContext c) {
        // post records whether the policy is still stored and what the context's job is; the job
        // reads null at that point.
        calls.add("post " + stored(c.getPolicy()) + " " + c.getJob());
      }
    });
    PolicyTerm shared = term();
    Job job = job(shared, OLD, null);
    // A second job on the term keeps the purge at the job.
    job(shared, OLD, null);
    assertTrue(purger.sendJobToBePurged(job));
    assertEquals(List.of("prepare true true", "post true null"), calls);

    PLDependencies.getPluginConfig().setPlugin(PurgePlugin.class, new DefaultPurgePlugin() {
      public void prepareForPurge(PurgeContext c) { throw new IllegalStateException("refused"); }
      public void postPurge(PurgeContext c) { calls.add("post after failure"); }
    });
    // The term's remaining job.
    Job kept = shared.getJobs()[0];
    RuntimeException e = assertThrows(RuntimeException.class, () -> purger.sendJobToBePurged(kept));
    // The plugin's exception arrives as the cause of the thrown one.
    assertEquals("refused", e.getCause().getMessage());
    assertTrue(stored(kept, kept.getSelectedVersion()));
    // postPurge is not called after a failed prepare, so only the two earlier calls are recorded.
    assertEquals(2, calls.size());
  }
}
