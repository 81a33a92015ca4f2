// Stand-in for the platform: a work queue. Its writer makes a work item for each target its finder
// gives and notifies the workers; a worker processes each available item in a bundle of its own,
// deletes it when done, and marks it failed when processing throws.
package com.elnovio.pl.system.workqueue;

import com.elnovio.pl.system.dependency.PLDependencies;

import entity.WorkItem;

import gw.entity.IEntityType;
import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import java.util.Iterator;

import typekey.BatchProcessType;
import typekey.WorkItemStatusType;

public abstract class WorkQueue<T, W extends WorkItem> {
  private final BatchProcessType _queueType;
  private final IEntityType _workItemType;

  protected WorkQueue(BatchProcessType queueType, IEntityType workItemType) {
    _queueType = queueType;
    _workItemType = workItemType;
  }

  public BatchProcessType getQueueType() {
    return _queueType;
  }

  public abstract WorkQueueTargetFinder<T> getFinder(Object... args);

  public abstract WorkItemCreator<T, W> getWorkItemCreator();

  public abstract DistributedWorker<W> createWorker();

  /** Gives the number of work items made. */
  public int runWriter(Object... args) {
    WorkQueueTargetFinder<T> finder = getFinder(args);
    WorkItemCreator<T, W> creator = getWorkItemCreator();
    int made = 0;
    for (Iterator<T> it = finder.findTargets(); it.hasNext(); ) {
      T target = it.next();
      if (finder.shouldProcessItem(target)) {
        Transaction.runWithNewBundle(bundle -> creator.createWorkItem(target, _queueType, bundle));
        made++;
      }
    }
    PLDependencies.getDistributedWorkerManager().notifyExecutor(_queueType.getCode());
    return made;
  }

  /** Processes the available items of this queue; gives the number processed without failure. */
  @SuppressWarnings("unchecked")
  public int runWorker() {
    DistributedWorker<W> worker = createWorker();
    int done = 0;
    for (Object stored : BeanStore.all(_workItemType.getBackingClass())) {
      W item = (W) stored;
      if (item.getStatus() == WorkItemStatusType.TC_FAILED) {
        continue;
      }
      try {
        Transaction.runWithNewBundle(bundle -> {
          W w = bundle.add(item);
          try {
            worker.processWorkItem(w);
          } catch (Exception e) {
            throw new IllegalStateException(e);
          }
          bundle.delete(w);
        });
        done++;
      } catch (RuntimeException e) {
        worker.logStackTraceForWorkItem(item, e.getCause() != null ? e.getCause() : e);
        Transaction.runWithNewBundle(bundle -> bundle.add(item).setStatus(WorkItemStatusType.TC_FAILED));
        worker.workItemFailed(item);
      }
    }
    return done;
  }
}
