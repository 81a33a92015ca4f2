// Stand-in for the platform: a worker of a work queue; it processes one work item at a time.
package com.elnovio.pl.system.workqueue;

public abstract class DistributedWorker<W> {
  public abstract void processWorkItem(W item) throws Exception;

  public void logStackTraceForWorkItem(W workItem, Throwable throwable) {
  }

  public void workItemFailed(W workItem) {
  }
}
