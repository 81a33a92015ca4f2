/*
 * Checks the JobPurge bulk-insert run. Starting it adds a work item for each Job that has none in
 * that queue, including a Job queued only in another queue. It stamps the new items with the run's
 * process history and one shared creation time, and notifies the workers once. A second run adds
 * nothing, and the store is cleared before each test so counts start from empty.
 */
package com.elnovio.pc.domain;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.batchprocessing.SinglePhaseBatchProcess;
import com.elnovio.pl.system.dependency.PLDependencies;
import entity.Job;
import entity.StandardWorkItem;
import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import typekey.BatchProcessType;

class PCWorkQueueBulkInsertBatchProcessTest {
  @BeforeEach
  void clear() {
    BeanStore.clear();
  }

  static Job job() {
    // The one-slot array carries the job out of the bundle lambda.
    Job[] job = new Job[1];
    Transaction.runWithNewBundle(b -> job[0] = new Job(b));
    return job[0];
  }

  static void queued(Job target, BatchProcessType queue) {
    Transaction.runWithNewBundle(b -> {
      StandardWorkItem item = new StandardWorkItem(b);
      item.setTarget(target.getID());
      item.setQueueType(queue);
    });
  }

  static List<StandardWorkItem> items(BatchProcessType queue) {
    return BeanStore.all(StandardWorkItem.class).stream().filter(i -> i.getQueueType() == queue).collect(Collectors.toList());
  }

  @Test
  void queuesEachTargetNotYetInTheQueueAndNotifiesTheWorkers() {
    Job queuedHere = job(), queuedElsewhere = job(), fresh = job();
    queued(queuedHere, BatchProcessType.TC_JOBPURGE);
    queued(queuedElsewhere, BatchProcessType.TC_PREMIUMCEDING);
    // The count is read before the run, so only the run's own notification is measured.
    int notified = PLDependencies.getDistributedWorkerManager().getNotificationCount("JobPurge");

    SinglePhaseBatchProcess process = PLDependencies.getBatchProcessManager().startBatchProcess(BatchProcessType.TC_JOBPURGE);

    List<StandardWorkItem> items = items(BatchProcessType.TC_JOBPURGE);
    assertEquals(List.of(queuedHere.getID(), queuedElsewhere.getID(), fresh.getID()),
        items.stream().map(StandardWorkItem::getTarget).collect(Collectors.toList()));
    // Index 1 is the first item the run made; index 0 was queued before the run.
    StandardWorkItem made = items.get(1);
    assertEquals(process.getProcessHistory().getID().getValue(), made.getProcessHistoryID());
    // Available-since holds the creation time in epoch milliseconds, as a BigDecimal.
    assertEquals(BigDecimal.valueOf(made.getCreationTime().getTime()), made.getAvailableSince());
    assertEquals(items.get(2).getCreationTime(), made.getCreationTime());
    // The whole run sends one notification, not one per new item.
    assertEquals(notified + 1, PLDependencies.getDistributedWorkerManager().getNotificationCount("JobPurge"));

    PLDependencies.getBatchProcessManager().startBatchProcess(BatchProcessType.TC_JOBPURGE);
    assertEquals(3, items(BatchProcessType.TC_JOBPURGE).size(), "a rerun queues no target twice");
  }
}
