package com.elnovio.pc.domain.reinsurance;

import entity.RICedingWorkItem;

import gw.pl.persistence.core.Bundle;

/**
 * A target of the reinsurance ceding work queue: it makes its own work item in the writer's bundle.
 */
public interface RICedingWorkItemCreator {
  RICedingWorkItem createWorkItem(Bundle bundle);
}
