/*
 * Holds the policy, term, job, period and worksheet container for one purge, plus final flags
 * fixed at construction that say which one level is purged. The level is chosen by precedence:
 * period first, then job, then term, then policy. The worksheet container is handled separately
 * through its own flag. The static block registers a friend accessor, which is the only way the
 * private constructor and the two private methods are reached. useInBundle replaces the stored
 * references with the entities returned by bundle.add and their linked parents.
 * completePurgeInContext nulls the references for the purged level.
 */
package gw.plugin.purge;

import com.elnovio.pc.plugin.purge.PurgeContextInternal;

import entity.Job;
import entity.Policy;
import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.WorksheetContainer;

import gw.lang.PublishInGosu;
import gw.pl.persistence.core.Bundle;

@PublishInGosu
public class PurgeContext {
  /**
   * Current entity references; useInBundle rewrites them and completePurgeInContext nulls some of
   * them, so getters can return different values over the context's life.
   */
  private Policy _policy;
  private PolicyTerm _term;
  private Job _job;
  private PolicyPeriod _period;
  private WorksheetContainer _worksheetContainer;

  /**
   * At most one of the four policy-level flags is true. If every one of the four entities is null,
   * none of them is set.
   */
  public final boolean PurgePolicy;
  public final boolean PurgePolicyTerm;
  public final boolean PurgeJob;
  public final boolean PrunePeriod;
  public final boolean PurgeWorksheets;

  /**
   * Registers the friend accessor on PurgeContextInternal.
   * This accessor provides the necessary access to private methods.
   */
  static {
    // Runs once when the class initialises, so the accessor is registered before any context can
    // be created through it.
    PurgeContextInternal.FRIEND_ACCESSOR.init(new PurgeContextInternal.FriendAccess() {
      @Override
      public void useInBundle(PurgeContext context, Bundle bundle) {
        context.useInBundle(bundle);
      }

      @Override
      public void completePurgeInContext(PurgeContext context) {
        context.completePurgeInContext();
      }

      @Override
      public PurgeContext createContext(Policy policy, PolicyTerm term, Job job, PolicyPeriod period) {
        // The worksheet container is always null here, so PurgeWorksheets is false for entity
        // purges.
        return new PurgeContext(policy, term, job, period, null);
      }

      @Override
      public PurgeContext createContext(WorksheetContainer worksheetContainer) {
        return new PurgeContext(null, null, null, null, worksheetContainer);
      }
    });
  }

  private PurgeContext(Policy policy, PolicyTerm term, Job job, PolicyPeriod period,
                       WorksheetContainer worksheetContainer) {
    _policy = policy;
    _term = term;
    _job = job;
    _period = period;
    // Worked example: a null period with a non-null job and term gives PurgeJob true and
    // PurgePolicyTerm false.
    PrunePeriod = period != null;
    PurgeJob = !PrunePeriod && job != null;
    PurgePolicyTerm = !PrunePeriod && !PurgeJob && term != null;
    PurgePolicy = !PrunePeriod && !PurgeJob && !PurgePolicyTerm && policy != null;
    _worksheetContainer = worksheetContainer;
    PurgeWorksheets = worksheetContainer != null;
  }

  protected PurgeContext(PurgeContext that) {
    // The flags are derived again from the current fields. A copy of a job-purge context taken
    // after completePurgeInContext has a null period and job but a non-null term, so it becomes a
    // term purge.
    this(that.getPolicy(), that.getPolicyTerm(), that.getJob(), that.getPeriod(), that.getWorksheetContainer());
  }

  public final Policy getPolicy() {
    return _policy;
  }

  public final PolicyTerm getPolicyTerm() {
    return _term;
  }

  public final Job getJob() {
    return _job;
  }

  public final PolicyPeriod getPeriod() {
    return _period;
  }

  public final WorksheetContainer getWorksheetContainer() {
    return _worksheetContainer;
  }

  private void completePurgeInContext() {
    // A worksheet purge clears only the container. Any other purge always clears the period, plus
    // the field of whichever level was flagged.
    if (PurgeWorksheets) {
      _worksheetContainer = null;
    } else {
      _period = null;
      if (PurgeJob) {
        _job = null;
      }
      if (PurgePolicy) {
        _policy = null;
      }
      if (PurgePolicyTerm) {
        _term = null;
      }
    }
  }

  private void useInBundle(Bundle bundle) {
    // Each branch adds the flagged entity to the bundle and reads the levels above it from that
    // returned entity. Levels below the target stay null.
    if (PurgeWorksheets) {
      resetPurgeEntities(null, null, null, null, bundle.add(_worksheetContainer));
    } else if (PurgePolicy) {
      resetPurgeEntities(bundle.add(_policy), null, null, null, null);
    } else if (PurgePolicyTerm) {
      PolicyTerm term = bundle.add(_term);
      resetPurgeEntities(term.getPolicy(), term, null, null, null);
    } else if (PurgeJob) {
      Job job = bundle.add(_job);
      resetPurgeEntities(job.getPolicy(), job.getPolicyTerm(), job, null, null);
    } else {
      PolicyPeriod period = bundle.add(_period);
      resetPurgeEntities(period.getPolicy(), period.getPolicyTerm(), period.getJob(), period, null);
    }
  }

  /**
   * Overwrites all five fields, so any reference not passed here is cleared.
   */
  private void resetPurgeEntities(Policy policy, PolicyTerm term, Job job, PolicyPeriod period, WorksheetContainer wc) {
    _policy = policy;
    _term = term;
    _job = job;
    _period = period;
    _worksheetContainer = wc;
  }
}
