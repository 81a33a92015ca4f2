// Stand-in for the platform: makes the work item of one target in the writer's bundle.
package com.elnovio.pl.system.workqueue;

import gw.pl.persistence.core.Bundle;

import typekey.BatchProcessType;

public interface WorkItemCreator<T, W> {
  W createWorkItem(T target, BatchProcessType queueType, Bundle bundle);
}
