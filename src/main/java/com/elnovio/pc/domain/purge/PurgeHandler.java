package com.elnovio.pc.domain.purge;

import entity.Job;
import entity.Policy;
import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.WorksheetContainer;

/**
 * Purges, each in a transaction of its own, what the Purger has decided may go.
 */
public interface PurgeHandler {
  void purgePolicy(Policy policy);

  void purgePolicyTerm(PolicyTerm term);

  void purgeJob(Job job);

  void purgePeriod(PolicyPeriod period);

  void purgeWorksheetContainer(WorksheetContainer container);
}
