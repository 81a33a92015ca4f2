package com.elnovio.pc.domain.purge;

import entity.Job;
import entity.PolicyPeriod;

import gw.api.system.PCConfigParameters;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Decides, from the purge configuration parameters, whether a job may be purged or a period
 * pruned now, and when a job that may not is checked again. Whether the purge processes run at all
 * (the ...Enabled parameters) is decided by the processes that hand their candidates to the Purger.
 */
public class PCPurgeStrategy {
  /**
   * A job may be purged when it completed at least PurgeJobsRecentJobCompletionDays ago and, unless
   * that check is disabled, its selected version's period ended at least PurgeJobsPolicyTermDays ago.
   */
  public static boolean canPurge(Job job) {
    return completedAtLeast(job, PCConfigParameters.PurgeJobsRecentJobCompletionDays.getValue())
        && (PCConfigParameters.PurgeJobsPolicyTermDaysCheckDisabled.getValue()
            || endedAtLeast(job.getSelectedVersion(), PCConfigParameters.PurgeJobsPolicyTermDays.getValue()));
  }

  /**
   * A period without a job (an orphan) may be purged. A period of a job may be pruned when it is
   * not the job's selected version, the job completed at least PruneVersionsRecentJobCompletionDays
   * ago and, unless that check is disabled, the period ended at least PruneVersionsPolicyTermDays ago.
   */
  public static boolean canPurge(PolicyPeriod period) {
    Job job = period.getJob();
    if (job == null) {
      return true;
    }
    return !period.equals(job.getSelectedVersion())
        && completedAtLeast(job, PCConfigParameters.PruneVersionsRecentJobCompletionDays.getValue())
        && (PCConfigParameters.PruneVersionsPolicyTermDaysCheckDisabled.getValue()
            || endedAtLeast(period, PCConfigParameters.PruneVersionsPolicyTermDays.getValue()));
  }

  /** The job is checked again PurgeJobsDefaultRecheckDays from now. */
  public static void resetNextPurgeCheckDate(Job job) {
    job.setNextPurgeCheckDate(new Date(System.currentTimeMillis()
        + TimeUnit.DAYS.toMillis(PCConfigParameters.PurgeJobsDefaultRecheckDays.getValue())));
  }

  private static boolean completedAtLeast(Job job, int days) {
    return job.getCloseDate() != null && daysSince(job.getCloseDate()) >= days;
  }

  private static boolean endedAtLeast(PolicyPeriod period, int days) {
    return period == null || period.getPeriodEnd() == null || daysSince(period.getPeriodEnd()) >= days;
  }

  private static long daysSince(Date date) {
    return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
  }
}
