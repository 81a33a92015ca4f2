/*
 * Tests the premium-ceding work queue end to end. A run of the writer finds reinsurance programs
 * flagged for recalculation, queues work for the bound periods they touch and clears their flags,
 * and a worker then passes each item to the ceding plugin. Each test builds its programs and
 * periods in fresh bundles, runs the writer once, and checks the returned count, the flags, the
 * work items left in the store and the calls a recording plugin received. The plugin is swapped in
 * per test and the default is put back after each one.
 */
package com.elnovio.pc.domain.reinsurance;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.workqueue.WorkQueue;
import entity.*;
import gw.pl.persistence.core.BeanStore;
import gw.plugin.reinsurance.IReinsuranceCedingPlugin;
import gw.plugin.reinsurance.impl.ReinsuranceCedingPlugin;
import gw.transaction.Transaction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import typekey.*;

class RICedingWorkQueueTest {
  /**
   * START precedes END and they bound every test period. A program effective at START overlaps the
   * period, while one effective at END does not, so it queues nothing.
   */
  static final Date START = new Date(1_700_000_000_000L), END = new Date(1_730_000_000_000L);
  /**
   * Holds the recording plugin's calls in arrival order, so tests can assert the exact sequence.
   */
  final List<String> calls = new ArrayList<>();
  WorkQueue<?, ?> queue;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    // Looked up by the PremiumCeding batch type code. Each runWriter call returns how many items
    // it queued.
    queue = PLDependencies.getDistributedWorkerManager().getWorkQueue(BatchProcessType.TC_PREMIUMCEDING.getCode());
  }

  @AfterEach
  void restorePlugin() {
    // Puts the default plugin back so that a recording or failing plugin from one test does not
    // reach the next.
    PLDependencies.getPluginConfig().setPlugin(IReinsuranceCedingPlugin.class, new ReinsuranceCedingPlugin());
  }

  /** A plugin past the module check: it recalculates every item and records what it is asked. */
  void recordingPlugin(boolean fail) {
    // Every item is recalculated because shouldRecalculateCeding always answers true. The
    // responsible user is recorded and returned as null. With fail set, calculateCedingForPeriod
    // throws before recording, which is what leaves an item FAILED.
    PLDependencies.getPluginConfig().setPlugin(IReinsuranceCedingPlugin.class, new ReinsuranceCedingPlugin() {
      public boolean shouldRecalculateCeding(RIPolicyPeriodCedingWorkItem item) { return true; }
      public User userResponsibleForProgramChange(PolicyPeriod p, RIProgram[] programs) {
        calls.add("user " + p + " " + Arrays.toString(programs));
        return null;
      }
      public void calculateCedingForPeriod(PolicyPeriod p, boolean all, RIRecalcReason r, String c, User u) {
        if (fail) throw new IllegalStateException("no treaty");
        calls.add("cede " + p + " " + all + " " + r.getCode() + " '" + c + "'");
      }
    });
  }

  /**
   * Builds and stores the program in its own bundle. The one-element array carries the bean out of
   * the lambda, which cannot assign a local variable.
   */
  RIProgram program(boolean flagged, ContractStatus status, Date effective) {
    RIProgram[] p = new RIProgram[1];
    Transaction.runWithNewBundle(b -> {
      p[0] = new RIProgram(b);
      p[0].setRequiresRecalculation(flagged);
      p[0].setStatus(status);
      p[0].setEffectiveDate(effective);
      // The recalculation expiration date is twice END's millisecond value, so it lies after the
      // period end.
      p[0].setCedingRecalcExpirationDate(new Date(END.getTime() * 2));
      // The PROPERTY coverage group matches the coverage group of the reinsurable created in
      // period(), and that shared type is what links program to period.
      ProgramCoverageGroup g = new ProgramCoverageGroup(b);
      g.setProgram(p[0]);
      g.setGroupType(RICoverageGroupType.TC_PROPERTY);
    });
    return p[0];
  }

  /**
   * The period gets a PROPERTY reinsurable, START and END as bounds, and is marked as the most
   * recent model. Only its status and term archive state vary between callers.
   */
  PolicyPeriod period(String name, PolicyPeriodStatus status, PolicyTermArchiveState archive) {
    PolicyPeriod[] p = new PolicyPeriod[1];
    Transaction.runWithNewBundle(b -> {
      PolicyTerm term = new PolicyTerm(b);
      term.setPolicyTermArchiveState(archive);
      p[0] = new PolicyPeriod(b);
      p[0].setFieldValue("Name", name);
      p[0].setPolicyTerm(term);
      p[0].setStatus(status);
      p[0].setMostRecentModel(true);
      p[0].setPeriodStart(START);
      p[0].setPeriodEnd(END);
      Reinsurable r = new Reinsurable(b);
      r.setBranchID(p[0]);
      r.setCoverageGroup(RICoverageGroupType.TC_PROPERTY);
    });
    return p[0];
  }

  PolicyPeriod boundPeriod(String name) {
    return period(name, PolicyPeriodStatus.TC_BOUND, PolicyTermArchiveState.TC_NOTARCHIVED);
  }

  @Test
  void flaggedProgramsQueueTheirBoundPeriodsAndAreCleared() {
    RIProgram program = program(true, ContractStatus.TC_ACTIVE, START);
    PolicyPeriod period = boundPeriod("P1");
    int notified = PLDependencies.getDistributedWorkerManager().getNotificationCount("PremiumCeding");

    // One item is queued, for P1 only.
    assertEquals(1, queue.runWriter());

    assertFalse(program.getRequiresRecalculation());
    assertEquals(notified + 1, PLDependencies.getDistributedWorkerManager().getNotificationCount("PremiumCeding"));
    // An empty store means the worker has already processed and removed the queued item.
    assertTrue(BeanStore.all(RICedingWorkItem.class).isEmpty(), "the worker took the item");
    // The default plugin is in place here, so no event starting with the period ID and "Ceding"
    // may be published.
    assertTrue(BeanStore.getPublishedEvents().stream().noneMatch(e -> e.startsWith(period.getID() + " Ceding")),
        "with the reinsurance module off no ceding is calculated");
  }

  @Test
  void theWorkerCedesEachPeriodTheFlaggedProgramsTouch() {
    recordingPlugin(false);
    RIProgram program = program(true, ContractStatus.TC_ACTIVE, START);
    boundPeriod("P1");
    period("Draft", PolicyPeriodStatus.TC_DRAFT, PolicyTermArchiveState.TC_NOTARCHIVED);
    period("Archived", PolicyPeriodStatus.TC_BOUND, PolicyTermArchiveState.TC_ARCHIVED);

    assertEquals(1, queue.runWriter());
    // The user lookup comes before the ceding call, which gets all=true, reason ProgramChange and
    // an empty comment. The draft period and the archived-term period never reach the plugin.
    assertEquals(List.of("user P1 [" + program + "]", "cede P1 true ProgramChange ''"), calls);
  }

  @Test
  void programsNotFlaggedInactiveOrStartingAtPeriodEndQueueNothing() {
    recordingPlugin(false);
    boundPeriod("P1");
    RIProgram unflagged = program(false, ContractStatus.TC_ACTIVE, START);
    assertEquals(0, queue.runWriter());
    // An unflagged program stays unflagged and queues nothing even though P1 overlaps it.
    assertFalse(unflagged.getRequiresRecalculation());

    RIProgram inactive = program(true, ContractStatus.TC_INACTIVE, START);
    RIProgram late = program(true, ContractStatus.TC_ACTIVE, END);
    assertEquals(0, queue.runWriter());
    // Both programs are skipped for queuing, one as inactive and one as starting at END, yet the
    // writer still clears both flags.
    assertFalse(inactive.getRequiresRecalculation() || late.getRequiresRecalculation(), "flags are cleared all the same");
    assertTrue(calls.isEmpty());
  }

  @Test
  void anItemWhoseCedingFailsIsKeptAsFailed() {
    recordingPlugin(true);
    program(true, ContractStatus.TC_ACTIVE, START);
    boundPeriod("P1");

    // The writer reports one queued item even though the worker later fails on it.
    assertEquals(1, queue.runWriter());
    List<RICedingWorkItem> items = BeanStore.all(RICedingWorkItem.class);
    assertEquals(1, items.size());
    // The failing item stays in the store with FAILED status instead of being removed.
    assertEquals(WorkItemStatusType.TC_FAILED, items.get(0).getStatus());
  }
}
