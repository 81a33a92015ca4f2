/*
 * Purges a policy, policy term, job, policy period or worksheet container after checking that the
 * item may be purged. Each public purge method checks its rule first and throws
 * IllegalStateException if the item is blocked. Otherwise it builds a PurgeRunnable and hands it
 * to doPurge, which runs the runnable in a bootstrap transaction and then calls completePurge.
 * After that, the method evicts the purged root from its bundle. Before the domain graph is
 * purged, the pre-purge steps remove job groups that the purged jobs fully own, and delete rows
 * that link to the affected periods from outside the graph. The class keeps no instance state, and
 * the only shared data is the static link-property array.
 */
package com.elnovio.pc.domain.purge;

import com.elnovio.commons.util.CollectionUtil;
import com.elnovio.pc.domain.archiving.PCDomainGraphs;
import com.elnovio.pc.plugin.purge.PurgeContextInternal;
import com.elnovio.pl.domain.archiving.DomainGraphSupport;
import com.elnovio.pl.system.database.query.DeleteBuilder;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.ServerDependencies;
import com.elnovio.pl.system.exception.TransactionException;
import com.elnovio.pl.system.internal.InternalMethods;
import com.elnovio.pl.system.transaction.BootstrapTransaction;

import entity.CrossTermLink;
import entity.Job;
import entity.JobGroup;
import entity.Message;
import entity.MessageHistory;
import entity.Policy;
import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.WorksheetContainer;

import gw.api.database.IQuery;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.system.PCLoggerCategory;
import gw.entity.ILinkPropertyInfo;
import gw.pl.util.ExceptionUtil;
import gw.plugin.purge.PurgeContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stateless handler that purges policies, terms, jobs, periods and worksheet containers.
 */
public class PurgeHandlerImpl implements PurgeHandler {

  /**
   * The rule check runs before anything is logged or touched, so a blocked policy changes nothing.
   * Eviction happens only after doPurge returns. Any Throwable is logged with its most useful
   * message and handed to ExceptionUtil.throwUnchecked, so the completion log line is written only
   * when no error is raised.
   */
  @Override
  public void purgePolicy(Policy policy) {
    if (isNotPurgeable(policy)) {
      log("Policy is not baseline purgeable.");
      throw new IllegalStateException("Invalid purge of policy " + policy + ": Not purged.");
    }
    String policyName = policy.getDisplayName();
    log(String.format("Request to purge policy %s.", policyName));
    try {
      doPurgePolicy(policy);
      InternalMethods.asBundleInternal(policy.getBundle()).evict(policy.getID());
    } catch (Throwable e) {
      log("Policy was not purged: (" + getMessage(e) + ") " + policyName);
      ExceptionUtil.throwUnchecked(e);
    }
    log(String.format("Request to purge policy %s completed.", policyName));
  }

  /**
   * Blocked if the policy is DoNotDestroy, has any bound edit effective date, or has more than one
   * job. With exactly one job, that job's own rules also apply. A null or empty job array does not
   * block.
   */
  protected final boolean isNotPurgeable(final Policy policy) {
    return (policy.isDoNotDestroy() || (policy.getBoundEditEffectiveDates().length > 0) ||
      isPolicyJobNotPurgeable(policy));
  }

  private boolean isPolicyJobNotPurgeable(final Policy policy) {
    Job[] jobs = policy.getJobs();
    // Two or more jobs block the purge without looking at either job. Exactly one job defers to
    // that job's own rule. Zero jobs, or a null array, never block.
    return jobs != null && ((jobs.length > 1) || (jobs.length == 1 && isNotPurgeable(jobs[0])));
  }

  /**
   * The pre-purge step must run before purgeDomainGraphInstance, because its delete statements
   * find periods with a subselect on the policy ID. If the periods were purged first, those
   * statements would match nothing.
   */
  void doPurgePolicy(final Policy policy) {
    doPurge(new PurgeRunnable(PurgeContextInternal.newContext(policy)) {
      @Override
      public void purge(final PurgeContext context) {
        prePurgePolicy(context.getPolicy());
        DomainGraphSupport domainGraphSupport = PCDomainGraphs.getDomainGraphForRootEntity(Policy.TYPE.get());
        // The purged event is attached to the policy passed into this method, while the graph
        // purge acts on the policy held by the context.
        domainGraphSupport.addAdditionalPurgedEvent(policy, "PolicyPurged");
        domainGraphSupport.purgeDomainGraphInstance(context.getPolicy());
      }
    });
  }

  private void prePurgePolicy(final Policy policy) {
    maybePurgeJobGroups(policy);
    purgeOutOfGraphLinks(policy);
  }

  private void maybePurgeJobGroups(Policy policy) {
    List<Job> jobs = Arrays.asList(policy.getJobs());
    // Jobs are grouped by job group, and a group is removed only when every one of its jobs
    // belongs to this policy. For example, a group with getNumJobs() of 3 and two jobs here is
    // kept, while a group with 2 of 2 is removed. Jobs with no group fall under a null key, which
    // is skipped.
    Map<JobGroup, List<Job>> jobsByJobGroup = CollectionUtil.partition(jobs, job -> job.getJobGroup());

    for(Map.Entry<JobGroup, List<Job>> entry : jobsByJobGroup.entrySet()) {
      JobGroup jobGroup = entry.getKey();
      if(jobGroup != null && (jobGroup.getNumJobs() == entry.getValue().size())) {
        jobGroup.remove();
      }
    }
  }

  private void purgeOutOfGraphLinks(final Policy policy) {
    Query<PolicyPeriod> periodSelector = Queries.createQuery(PolicyPeriod.TYPE.get());
    // Selects the policy's periods by policy ID. The query is used as a subselect inside the
    // delete statements and is never loaded.
    periodSelector.compare(PolicyPeriod.POLICY_PROP.get(), Relop.Equals, policy.getID());
    purgeLinkedEntities(PERIOD_OUT_OF_GRAPH_LINKS, periodSelector);
  }

  /**
   * Follows the same pattern as purgePolicy: check, log, purge in a transaction, evict, then log
   * completion or rethrow.
   */
  @Override
  public void purgePolicyTerm(PolicyTerm term) {
    if (isNotPurgeable(term)) {
      log("PolicyTerm is not baseline purgeable.");
      throw new IllegalStateException("Invalid purge of term " + term + ": Not purged.");
    }
    String termName = term.getDisplayName();
    log(String.format("Request to purge term %s.", termName));
    try {
      doPurgePolicyTerm(term);
      InternalMethods.asBundleInternal(term.getBundle()).evict(term.getID());
    } catch (Throwable e) {
      log("PolicyTerm was not purged: (" + getMessage(e) + ") " + termName);
      ExceptionUtil.throwUnchecked(e);
    }
    log(String.format("Request to purge term %s completed.", termName));
  }

  protected final boolean isNotPurgeable(final PolicyTerm term) {
    // Unlike the policy rule, bound edit effective dates do not block a term. Only DoNotDestroy
    // and the job count and job rules apply.
    return (term.isDoNotDestroy() || isPolicyTermJobNotPurgeable(term));
  }

  private boolean isPolicyTermJobNotPurgeable(final PolicyTerm term) {
    Job[] jobs = term.getJobs();
    return jobs != null && ((jobs.length > 1) || (jobs.length == 1 && isNotPurgeable(jobs[0])));
  }

  void doPurgePolicyTerm(final PolicyTerm term) {
    doPurge(new PurgeRunnable(PurgeContextInternal.newContext(term)) {
      @Override
      public void purge(final PurgeContext context) {
        prePurgePolicyTerm(context.getPolicyTerm());
        DomainGraphSupport domainGraphSupport = PCDomainGraphs.getDomainGraphForRootEntity(PolicyTerm.TYPE.get());
        domainGraphSupport.addAdditionalPurgedEvent(term, "PolicyTermPurged");
        domainGraphSupport.purgeDomainGraphInstance(context.getPolicyTerm());
      }
    });
  }

  private void prePurgePolicyTerm(final PolicyTerm term) {
    maybePurgeJobGroups(term);
    purgeOutOfGraphLinks(term);
  }

  /**
   * Same group-ownership test as for a policy, but counted over the term's jobs only. A group
   * shared with jobs on other terms survives.
   */
  private void maybePurgeJobGroups(PolicyTerm term) {
    List<Job> jobs = Arrays.asList(term.getJobs());
    Map<JobGroup, List<Job>> jobsByJobGroup = CollectionUtil.partition(jobs, job -> job.getJobGroup());

    for(Map.Entry<JobGroup, List<Job>> entry : jobsByJobGroup.entrySet()) {
      JobGroup jobGroup = entry.getKey();
      if(jobGroup != null && (jobGroup.getNumJobs() == entry.getValue().size())) {
        jobGroup.remove();
      }
    }
  }

  private void purgeOutOfGraphLinks(final PolicyTerm term) {
    Query<PolicyPeriod> periodSelector = Queries.createQuery(PolicyPeriod.TYPE.get());
    // Matches periods by term ID, so only this term's periods have their external links deleted.
    periodSelector.compare(PolicyPeriod.POLICYTERM_PROP.get(), Relop.Equals, term.getID());
    purgeLinkedEntities(PERIOD_OUT_OF_GRAPH_LINKS, periodSelector);
  }

  @Override
  public void purgeJob(Job job) {
    if (isNotPurgeable(job)) {
      log("Job is not baseline purgeable.");
      throw new IllegalStateException("Invalid purge of job " + job + ": Not purged.");
    }
    String jobName = job.getDisplayName();
    log(String.format("Request to purge job %s.", jobName));
    try {
      doPurgeJob(job);
      InternalMethods.asBundleInternal(job.getBundle()).evict(job.getID());
    } catch (Throwable e) {
      log("Job was not purged: (" + getMessage(e) + ") " + jobName);
      ExceptionUtil.throwUnchecked(e);
    }
    log(String.format("Request to purge job: %s completed.", jobName));
  }

  protected final boolean isNotPurgeable(final Job job) {
    // A job whose selected version is null is never blocked. Otherwise it is blocked if the
    // selected version fails the period rule, or if any of its periods is DoNotDestroy.
    return job.getSelectedVersion() != null
      && (isNotPurgeable(job.getSelectedVersion()) || anyPeriodNotPurgeable(job));
  }

  private boolean anyPeriodNotPurgeable(final Job job) {
    // Returns at the first DoNotDestroy period. An empty period list yields false.
    for (PolicyPeriod period : job.getPeriods()) {
      if (period.isDoNotDestroy()) {
        return true;
      }
    }
    return false;
  }

  void doPurgeJob(final Job job) {
    doPurge(new PurgeRunnable(PurgeContextInternal.newContext(job)) {
      @Override
      public void purge(final PurgeContext context) {
        prePurgeJob(context.getJob());
        DomainGraphSupport domainGraphSupport = PCDomainGraphs.getDomainGraphForRootEntity(Job.TYPE.get());
        domainGraphSupport.addAdditionalPurgedEvent(job, "JobPurged");
        domainGraphSupport.purgeDomainGraphInstance(context.getJob());
      }
    });
  }

  private void prePurgeJob(final Job job) {
    maybePurgeJobGroup(job);
    purgeOutOfGraphLinks(job);
  }

  /**
   * A single job owns its group only when it is the group's sole member. With getNumJobs() of 1
   * the group is removed, and with 2 or more it stays.
   */
  private void maybePurgeJobGroup(Job job) {
    JobGroup jobGroup = job.getJobGroup();
    if(jobGroup != null && (jobGroup.getNumJobs() == 1)) {
      jobGroup.remove();
    }
  }

  private void purgeOutOfGraphLinks(final Job job) {
    Query<PolicyPeriod> periodSelector = Queries.createQuery(PolicyPeriod.TYPE.get());
    // Matches periods by job ID, so only the links of periods created by this job are deleted.
    periodSelector.compare(PolicyPeriod.JOB_PROP.get(), Relop.Equals, job.getID());
    purgeLinkedEntities(PERIOD_OUT_OF_GRAPH_LINKS, periodSelector);
  }

  @Override
  public void purgePeriod(PolicyPeriod period) {
    if (isNotPurgeable(period)) {
      log("PolicyPeriod is not baseline purgeable.");
      throw new IllegalStateException("Invalid purge of policy period " + period + ": Not purged.");
    }
    String periodName = period.getDisplayName();
    log("Request to purge period: " + periodName + ".");
    try {
      doPurgePeriod(period);
      InternalMethods.asBundleInternal(period.getBundle()).evict(period.getID());
    } catch (Throwable e) {
      log("Period was not purged: (" + getMessage(e) + ") " + periodName);
      ExceptionUtil.throwUnchecked(e);
    }
    log("Request to purge period: " + periodName + " complete.");
  }

  protected final boolean isNotPurgeable(final PolicyPeriod period) {
    // A period is blocked if it is promoted, if it is marked DoNotDestroy, or if its policy is
    // marked DoNotDestroy.
    return (period.isPromoted() || period.isDoNotDestroy() || period.getPolicy().isDoNotDestroy());
  }

  void doPurgePeriod(final PolicyPeriod period) {
    doPurge(new PurgeRunnable(PurgeContextInternal.newContext(period)) {
      @Override
      public void purge(final PurgeContext context) {
        // Period links are deleted by matching the period's own ID directly, with no subselect.
        // The graph support used here comes from PLDependencies, not from PCDomainGraphs.
        purgeOutOfGraphLinks(context.getPeriod());
        DomainGraphSupport<PolicyPeriod> domainGraphSupport = PLDependencies.getDomainGraphSupport();
        domainGraphSupport.addAdditionalPurgedEvent(period, "PolicyPeriodPurged");
        domainGraphSupport.purgeDomainGraphInstance(context.getPeriod());
      }
    });
  }

  @Override
  public void purgeWorksheetContainer(WorksheetContainer container) {
    if (isNotPurgeable(container)) {
      log("Worksheet container is not baseline purgeable.");
      throw new IllegalStateException("Invalid purge of worksheet container " + container + ": Not purged.");
    }
    String worksheetContainerName = container.getDisplayName();
    log("Request to purge worksheet container: " + worksheetContainerName + ".");
    try {
      doPurgeWorksheetContainer(container);
      InternalMethods.asBundleInternal(container.getBundle()).evict(container.getID());
    } catch (Throwable e) {
      log("Worksheet container was not purged: (" + getMessage(e) + ") " + worksheetContainerName);
      ExceptionUtil.throwUnchecked(e);
    }
    log("Request to purge worksheet container: " + worksheetContainerName + " complete.");
  }

  protected final boolean isNotPurgeable(final WorksheetContainer container) {
    return !container.isCanPurge();
  }

  void doPurgeWorksheetContainer(final WorksheetContainer container) {
    // No pre-purge step and no extra purged event for worksheet containers. Only the domain graph
    // instance is purged.
    doPurge(new PurgeRunnable(PurgeContextInternal.newContext(container)) {
      @Override
      public void purge(final PurgeContext context) {
        DomainGraphSupport domainGraphSupport = PCDomainGraphs.getDomainGraphForRootEntity(WorksheetContainer.TYPE.get());
        domainGraphSupport.purgeDomainGraphInstance(context.getWorksheetContainer());
      }
    });
  }

  /**
   * A TransactionException is wrapped in a RuntimeException, and other exceptions pass through
   * unchanged. completePurge runs only when execute returns normally, so the plugin's post-purge
   * step is skipped whenever the transaction fails.
   */
  private void doPurge(final PurgeRunnable purgeAction) {
    try {
      ServerDependencies.getTransactionManager().execute(new BootstrapTransaction(purgeAction));
    } catch (TransactionException ex) {
      throw new RuntimeException(ex);
    }

    purgeAction.completePurge();
  }

  /**
   * These are link properties whose owning entities point at a PolicyPeriod. purgeLinkedEntities
   * issues one delete statement per entry, so the three entries give three deletes for each purge.
   */
  static final ILinkPropertyInfo[] PERIOD_OUT_OF_GRAPH_LINKS = new ILinkPropertyInfo[]{
    (ILinkPropertyInfo) CrossTermLink.OWNINGBRANCH_PROP.get(),
    (ILinkPropertyInfo) Message.POLICYPERIOD_PROP.get(),
    (ILinkPropertyInfo) MessageHistory.POLICYPERIOD_PROP.get(),
  };

  private void purgeOutOfGraphLinks(final PolicyPeriod period) {
    purgeLinkedEntities(PERIOD_OUT_OF_GRAPH_LINKS, period);
  }

  private static void log(String message) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.info(message);
  }

  private static String getMessage(Throwable e) {
    // The cause's message is preferred, so for a RuntimeException built by doPurge the wrapped
    // TransactionException's text is logged. If the chosen message is null, the fixed placeholder
    // is returned.
    String message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
    return message != null ? message : "<unknown cause>";
  }

  /**
   * For every link property, deletes all rows of the owning type whose link equals this period's
   * ID. For retireable types, retired rows are included so that they are removed too.
   */
  protected final void purgeLinkedEntities(final ILinkPropertyInfo[] linkProps, final PolicyPeriod period) {
    for (ILinkPropertyInfo prop : linkProps) {
      DeleteBuilder delete = new DeleteBuilder(prop.getOwnersType_Entity());
      delete.getQuery().compare(prop, Relop.Equals, period.getID());
      if (prop.getOwnersType_Entity().isRetireable()) {
        delete.getQuery().withFindRetired(true);
      }
      delete.execute();
    }
  }

  protected final void purgeLinkedEntities(final ILinkPropertyInfo[] linkProps, final IQuery<PolicyPeriod> periodSelect) {
    for (ILinkPropertyInfo prop : linkProps) {
      DeleteBuilder delete = new DeleteBuilder(prop.getOwnersType_Entity());
      // Deletes owning rows whose link value is in the set of PolicyPeriod IDs chosen by
      // periodSelect. This lets one statement per property cover every period of a policy, term or
      // job.
      delete.getQuery().subselect(prop, InOperation.CompareIn, periodSelect, PolicyPeriod.ID_PROP.get());
      if (prop.getOwnersType_Entity().isRetireable()) {
        delete.getQuery().withFindRetired(true);
      }
      delete.execute();
    }
  }
}
