package com.elnovio.pc.domain.purge;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.Job;
import entity.Policy;
import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.WorksheetContainer;

import gw.api.system.PCLoggerCategory;
import gw.util.concurrent.LockingLazyVar;

import java.rmi.RemoteException;

import typekey.PolicyPeriodCloneStatus;

/**
 * A singleton class that handles the initial triage operations during the Policy
 * Purge process.
 *
 */
public final class Purger {
  /**
   * Does the actual work of purging in a separate transaction. The implementation
   * can be replaced through setPurgeHandler.
   */
  private PurgeHandler _purgeHandler;

  /**
   * Lazily created singleton instance.
   */
  private static final LockingLazyVar<Purger> _purgeHolder = new LockingLazyVar<Purger>() {
    // The singleton is built on first get() and guarded by the lock.
    @Override
    protected Purger init() {
      return new Purger();
    }
  };

  protected Purger() { }

  /**
   * Registers the singleton with PCDependencies and creates it if needed.
   */
  public static void init() {
    PCDependencies.setPurger(_purgeHolder.get());
  }

  public boolean sendPolicyPeriodToBePurged(PolicyPeriod period) throws RemoteException {
     // Clones must go through sendClonedPolicyPeriodToBePurged, which checks clone status instead
     // of PCPurgeStrategy.
     if (period.isTemporaryClone()) {
      throw new IllegalStateException("Use sendClonedPolicyPeriodToBePurged() when trying to " +
                                       "purge a clone");
     }

    info("Request to send policy period: " + period.getDisplayName() + " to be purged.");

    // Validation rules that don't require the context of a transaction.
    if (!PCPurgeStrategy.canPurge(period)) {
      // Resets the job's next purge check date so it will be checked again later. This only
      // happens when the period has a job.
      if (period.getJob() != null) {
        PCPurgeStrategy.resetNextPurgeCheckDate(period.getJob());
      }
      debug("Purge validation: Failed query checks");
      logPeriodNotValidForPurging(period);
      return false;
    }

    String periodName = period.getDisplayName();
    sendPeriodToPurge(period);
    info("Request to send policy period: " + periodName + " to be purged complete.");
    return true;
  }

  public boolean sendClonedPolicyPeriodToBePurged(PolicyPeriod period) throws RemoteException {

    if (!period.isTemporaryClone()) {
      throw new IllegalStateException("Use sendPolicyPeriodToBePurged() when trying to " +
                                       "purge a policy period that is not a clone");
    }

    // A clone not in TC_PURGEABLE status returns false without throwing.
    if (period.getTemporaryCloneStatus()!= PolicyPeriodCloneStatus.TC_PURGEABLE){
      return false;
    }

    String periodName = period.getDisplayName();
    info("Request to send cloned policy period: " + periodName + " to be purged.");
    sendPeriodToPurge(period);
    info("Request to send cloned policy period: " + periodName + " to be purged complete.");
    return true;
  }

  /**
   * Sends one individual Policy Period to get purged.
   */
  private void sendPeriodToPurge(final PolicyPeriod period) {
    getPurgeHandler().purgePeriod(period);
  }

  public boolean sendJobToBePurged(Job job) throws RemoteException {
    info("Request to send job: " + job.getDisplayName() + " to be purged.");

    // Validation rules that don't require the context of a transaction.
    if(!PCPurgeStrategy.canPurge(job)) {

      PCPurgeStrategy.resetNextPurgeCheckDate(job);
      debug("Purge validation: Failed query checks");
      logJobNotValidForPurging(job);
      return false;
    }

    // The purge widens to the largest unit this job alone makes up. Policy with at most one job
    // and no bound edit dates: the whole policy is purged. Term with at most one job: the term is
    // purged. Otherwise only the job is purged. DoNotDestroy is not checked here; the handler
    // checks it and throws IllegalStateException.
    Policy policy = job.getPolicy();
    PolicyTerm term = job.getPolicyTerm();
    if(canPurge(policy)) {
      String policyName = policy.getDisplayName();
      sendPolicyToPurge(policy);
      info("Request to send policy: " + policyName+ " to be purged complete.");
    } else if (canPurge(term)) {
      String termName = term.getDisplayName();
      sendPolicyTermToPurge(term);
      info("Request to send term: " + termName+ " to be purged complete.");
    } else {
      String jobName = job.getDisplayName();
      sendJobToPurge(job);
      info("Request to send job: " + jobName+ " to be purged complete.");
    }

    return true;
  }

  /**
   * Sends one individual Job to get purged.
   */
  private void sendJobToPurge(final Job job) {
    getPurgeHandler().purgeJob(job);
  }

  /**
   * True for a null or at most one-element job array, and only when there are no bound edit
   * effective dates.
   */
  private boolean canPurge(Policy policy) {
    Job[] jobs = policy.getJobs();
    return ((jobs == null) || (jobs.length <= 1))
      && (policy.getBoundEditEffectiveDates().length == 0);
  }

  private boolean canPurge(PolicyTerm term) {
    Job[] jobs = term.getJobs();
    return (jobs == null) || (jobs.length <= 1);
  }

  /**
   * Sends one individual Policy to get purged.
   */
  private void sendPolicyToPurge(final Policy policy) {
    getPurgeHandler().purgePolicy(policy);
  }

  /**
   * Sends one individual Policy Term to get purged.
   */
  private void sendPolicyTermToPurge(final PolicyTerm term) {
    getPurgeHandler().purgePolicyTerm(term);
  }

  /**
   * The handler still throws when the container's isCanPurge is false.
   */
  public boolean sendWorksheetContainerToBePurged(WorksheetContainer container) throws RemoteException {
    info("Request to send worksheet container: " + container.getDisplayName() + " to be purged.");

    // There are no validation rules, we'll just do it
    String worksheetContainerName = container.getDisplayName();
    sendWorksheetContainerToPurge(container);
    info("Request to send worksheet container: " + worksheetContainerName + " to be purged complete.");
    return true;
  }

  /**
   * Sends one individual Worksheet Container to get purged.
   */
  private void sendWorksheetContainerToPurge(final WorksheetContainer container) {
    getPurgeHandler().purgeWorksheetContainer(container);
  }

  private void debug(String message) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.debug(message);
  }

  private void info(String message) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.info(message);
  }

  private void logPeriodNotValidForPurging(PolicyPeriod period) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.info("Policy period " + period.getDisplayName() + " is not a candidate for purge.");
  }

  private void logJobNotValidForPurging(Job job) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.info("Job " + job.getDisplayName() + " is not a candidate for purge.");
  }

  /**
   * Get the PurgeHandler that is used to provide the body of the bootstrap transaction when deleting the entities from the database.
   */
  private PurgeHandler getPurgeHandler() {
    // Defaults to PurgeHandlerImpl unless setPurgeHandler supplied one first.
    if (_purgeHandler == null) {
      setPurgeHandler(new PurgeHandlerImpl());
    }
    return _purgeHandler;
  }

  /**
   * Set the PurgeHandler implementation to make it the one returned by the getPurgeHandler method.
   */
  void setPurgeHandler(final PurgeHandler purgeHandler) {
    _purgeHandler = purgeHandler;
  }
}
