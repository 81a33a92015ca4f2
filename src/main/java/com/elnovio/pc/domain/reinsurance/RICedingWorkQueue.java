/*
 * Runs the premium ceding batch process as a distributed work queue. The finder collects
 * reinsurance programs flagged for recalculation and finds the bound, most recent, unarchived
 * policy periods their coverage groups reach. It then clears the flags and yields one work item
 * creator per period key. The shared static WorkItemCreator turns each creator into a work item in
 * the given bundle. Workers ask the ceding plugin whether to recalculate and who is responsible,
 * then run the ceding calculation for the period; errors and failures are logged through localized
 * display keys.
 */
package com.elnovio.pc.domain.reinsurance;

import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.system.database.impl.IDChunkingProcessor;
import com.elnovio.pl.system.internal.InternalMethods;
import com.elnovio.pl.system.locale.DisplayKey;
import com.elnovio.pl.system.workqueue.DistributedWorker;
import com.elnovio.pl.system.workqueue.WorkItemCreator;
import com.elnovio.pl.system.workqueue.WorkQueue;
import com.elnovio.pl.system.workqueue.WorkQueueTargetFinder;

import entity.PolicyPeriod;
import entity.PolicyTerm;
import entity.ProgramCoverageGroup;
import entity.RICedingProgramChange;
import entity.RICedingWorkItem;
import entity.RIPolicyPeriodCedingWorkItem;
import entity.RIProgram;
import entity.RIProgramChangeCedingWorkItem;
import entity.Reinsurable;
import entity.User;

import gw.api.database.IQueryBeanResult;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.database.Table;
import gw.api.system.PCLoggerCategory;
import gw.entity.ILinkPropertyInfo;
import gw.pl.logging.LoggerCategory;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.plugin.Plugins;
import gw.plugin.reinsurance.IReinsuranceCedingPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import typekey.BatchProcessType;
import typekey.ContractStatus;
import typekey.PolicyPeriodStatus;
import typekey.PolicyTermArchiveState;
import typekey.RIRecalcReason;

public class RICedingWorkQueue extends WorkQueue<RICedingWorkItemCreator, RICedingWorkItem> {
  public RICedingWorkQueue() {
    this(BatchProcessType.TC_PREMIUMCEDING);
  }


  /**
   * Lets a subclass run the same logic under another batch process type; the public constructor
   * uses premium ceding.
   */
  protected RICedingWorkQueue(BatchProcessType batchProcessType) {
    super(batchProcessType, RICedingWorkItem.TYPE.get());
  }

  @Override
  public WorkQueueTargetFinder<RICedingWorkItemCreator> getFinder(final Object... args) {
    return new WorkQueueTargetFinder<RICedingWorkItemCreator>() {
      @Override
      public Iterator<RICedingWorkItemCreator> findTargets() {
        IReinsuranceCedingPlugin cedingPlugin = Plugins.get(IReinsuranceCedingPlugin.class);
        List<RIProgram> dirtyPrograms = findDirtyPrograms();
        // With no flagged programs, the plugin calls and the period query are skipped entirely.
        if (dirtyPrograms.isEmpty()) {
          return Collections.emptyIterator();
        }
        cedingPlugin.logErrorForInvalidPrograms(dirtyPrograms);
        IQueryBeanResult<PolicyPeriod> processor = findPoliciesForCedingRecalculation(dirtyPrograms);
        // Process the results in chunks of IDs
        InternalMethods.asIQueryResultInternal(processor).setChunkingProcessor(new IDChunkingProcessor(2000));

        // getCount is only called when debug logging is on.
        if (PCLoggerCategory.SERVER_BATCHPROCESS.isDebugEnabled()) {
          PCLoggerCategory.SERVER_BATCHPROCESS.debug("Number of policies up for reinsurance ceding recalculation = " + processor.getCount());
        }
        // Flags are cleared and committed before any work item exists, so a later run finds these
        // programs again only if they are flagged anew.
        clearRequiresRecalcBits(dirtyPrograms);
        // Each period key becomes a creator with the program-change reason, recalculate-all set,
        // and the full list of dirty programs.
        return new RIProgramChangeCedingWorkItemIterator(processor.keyIterator(), RIRecalcReason.TC_PROGRAMCHANGE, "", true, dirtyPrograms);
      }

      @Override
      public boolean shouldProcessItem(RICedingWorkItemCreator target) {
        // Every target found is processed; filtering is done by the query and later by
        // shouldRecalculateCeding.
        return true;
      }
    };
  }

  @Override
  public WorkItemCreator<RICedingWorkItemCreator, RICedingWorkItem> getWorkItemCreator() {
    return getWorkItemCreatorInstance();
  }

  @Override
  public DistributedWorker<RICedingWorkItem> createWorker() {
    return new DistributedWorker<RICedingWorkItem>() {

      // Looked up once per worker and reused for every item it processes.
      IReinsuranceCedingPlugin cedingPlugin = Plugins.get(IReinsuranceCedingPlugin.class);

      @Override
      public void processWorkItem(RICedingWorkItem item)
        throws Exception {
        // Only period items are handled; any other item type reaches the exception below.
        if (item instanceof RIPolicyPeriodCedingWorkItem) {
          RIPolicyPeriodCedingWorkItem workItem = (RIPolicyPeriodCedingWorkItem) item;
          if (cedingPlugin.shouldRecalculateCeding(workItem)) {
            // Stays empty unless the item records program changes, so the plugin receives an empty
            // array for other period items.
            RIProgram[] changedPrograms = new RIProgram[0];
            if (item instanceof RIProgramChangeCedingWorkItem) {
              RIProgramChangeCedingWorkItem programChangeWorkItem = (RIProgramChangeCedingWorkItem) workItem;
              changedPrograms = getChangedPrograms(programChangeWorkItem.getChangedPrograms());
            }
            User updateUser = cedingPlugin.userResponsibleForProgramChange(workItem.getPolicyPeriod(), changedPrograms);
            cedingPlugin.calculateCedingForPeriod(workItem.getPolicyPeriod(), item.isRecalculateAll(),
              item.getRecalcReason(), item.getCommentText(), updateUser);
          }
          // Also returns when the plugin declines, which finishes the item without a calculation.
          return;
        }
        throw new UnsupportedOperationException("processWorkItem does not know how to handle " + item);
      }

      @Override
      public void logStackTraceForWorkItem(RICedingWorkItem workItem, Throwable throwable) {
        LoggerCategory.PLUGIN.error(new DisplayKey("Java.Reinsurance.Error.CedingPlugin.CalculateException").localize(workItem, throwable.getMessage()));
      }

      @Override
      public void workItemFailed(RICedingWorkItem workItem) {
        LoggerCategory.PLUGIN.error(new DisplayKey("Java.Reinsurance.Error.CedingPlugin.CalculateFailed").localize(workItem));
      }
    };

  }

  private RIProgram[] getChangedPrograms(RICedingProgramChange[] programChanges) {
    // Same length and order as the changes, one program per change.
    RIProgram[] changedPrograms = new RIProgram[programChanges.length];
    for (int i = 0; i < programChanges.length; i++) {
      RICedingProgramChange change = programChanges[i];
      changedPrograms[i] = change.getProgram();
    }
    return changedPrograms;
  }

  private static WorkItemCreator<RICedingWorkItemCreator, RICedingWorkItem> _workItemCreatorInstance =
    new WorkItemCreator<RICedingWorkItemCreator, RICedingWorkItem>() {
      @Override
      public RICedingWorkItem createWorkItem(RICedingWorkItemCreator target, BatchProcessType queueType, Bundle bundle) {
        // The queue type is ignored; the target alone decides how the item is built.
        return target.createWorkItem(bundle);
      }
    };

  public static WorkItemCreator<RICedingWorkItemCreator, RICedingWorkItem> getWorkItemCreatorInstance() {
    return _workItemCreatorInstance;
  }

  private List<RIProgram> findDirtyPrograms() {
    Query<RIProgram> query = Queries.createQuery(RIProgram.TYPE.get());
    // Only programs with RequiresRecalculation set are treated as dirty.
    query.compare(RIProgram.REQUIRESRECALCULATION_PROP.get(), Relop.Equals, true);
    List<RIProgram> dirtyPrograms = new ArrayList<RIProgram>();
    // Materialized into a list because it is used for plugin logging, the period query and flag
    // clearing.
    for (RIProgram program : query.select()) {
      dirtyPrograms.add(program);
    }
    return dirtyPrograms;
  }

  /**
   * <p>Finds bound policy periods that reference <em>Reinsurable</em>s with <em>ProgramCoverageGroup</em>s
   * that are part of one of the given RIPrograms.</p>
   *
   * @param dirtyPrograms a list of dirty ceding program that are part of the calculation
   * @return the query result holding the matching policy periods
   */
  private IQueryBeanResult<PolicyPeriod> findPoliciesForCedingRecalculation(List<RIProgram> dirtyPrograms) {
    Query<PolicyPeriod> query = Queries.createQuery(PolicyPeriod.TYPE.get());
    // Joins through reinsurables can match one period many times, so distinct keeps one row per
    // period.
    query.withDistinct(true);
    // join the policy periods to their reinsurables
    Table<PolicyPeriod> reinsurableTable = query.join((ILinkPropertyInfo) Reinsurable.BRANCHID_DYNPROP.get(Reinsurable.TYPE.get()));
    // Narrows to reinsurables whose coverage group appears as a group type on a
    // ProgramCoverageGroup, then joins those groups to their programs.
    Table<PolicyPeriod> programCoverageTable = reinsurableTable.subselect(Reinsurable.COVERAGEGROUP_PROP.get(), InOperation.CompareIn, ProgramCoverageGroup.GROUPTYPE_PROP.get());
    Table<PolicyPeriod> programTable = programCoverageTable.join((ILinkPropertyInfo) ProgramCoverageGroup.PROGRAM_PROP.get());
    programTable.compareIn(RIProgram.ID_PROP.get(), dirtyPrograms);
    programTable.compare(RIProgram.STATUS_PROP.get(), Relop.Equals, ContractStatus.TC_ACTIVE);
    // Keeps programs whose window overlaps the period. Example: a period from day 100 to day 465
    // and a program effective on day 400 with recalc expiration on day 50 fail the second test,
    // because 50 is not greater than 100.
    programTable.compare(RIProgram.EFFECTIVEDATE_DYNPROP.get(RIProgram.TYPE.get()), Relop.LessThan,
      query.getColumnRef(PolicyPeriod.PERIOD_END_DYNPROP.get(PolicyPeriod.TYPE.get())));
    programTable.compare(RIProgram.CEDINGRECALCEXPIRATIONDATE_PROP.get(), Relop.GreaterThan,
      query.getColumnRef(PolicyPeriod.PERIOD_START_DYNPROP.get(PolicyPeriod.TYPE.get())));
    // Limited to the most recent model of bound periods whose policy term is not archived.
    query.compare(PolicyPeriod.MOST_RECENT_MODEL_DYNPROP.get(PolicyPeriod.TYPE.get()), Relop.Equals, true);
    query.compare(PolicyPeriod.STATUS_PROP.get(), Relop.Equals, PolicyPeriodStatus.TC_BOUND);
    Table<PolicyPeriod> policyTermTable = query.join((ILinkPropertyInfo) PolicyPeriod.POLICYTERM_PROP.get());
    policyTermTable.compare(PolicyTerm.POLICYTERMARCHIVESTATE_PROP.get(), Relop.Equals, PolicyTermArchiveState.TC_NOTARCHIVED);
    return query.select();
  }

  private void clearRequiresRecalcBits(List<RIProgram> dirtyPrograms) {
    // A separate bundle, so clearing the flags does not depend on any caller's bundle.
    Bundle bundle = new EntityBundleImpl();
    for (RIProgram program : dirtyPrograms) {
      RIProgram programInBundle = bundle.loadBean(program.getID());
      programInBundle.setRequiresRecalculation(false);
    }
    // One commit covers every program in the list.
    bundle.commit();
  }

  private class RIProgramChangeCedingWorkItemIterator implements Iterator<RICedingWorkItemCreator> {

    private Iterator<Key> _keyIterator;
    private RIRecalcReason _reason;
    private String _comment;
    private boolean _recalculateAll;
    private List<RIProgram> _changedPrograms;


    public RIProgramChangeCedingWorkItemIterator(Iterator<Key> keyIterator, RIRecalcReason reason, String comment, boolean recalculateAll, List<RIProgram> changedPrograms) {
      _keyIterator = keyIterator;
      _reason = reason;
      _comment = comment;
      _recalculateAll = recalculateAll;
      _changedPrograms = changedPrograms;
    }

    public boolean hasNext() {
      return _keyIterator.hasNext();
    }

    /**
     * Every creator shares the same reason, comment, flag and program list; only the key differs.
     */
    public RIProgramChangeCedingWorkItemCreator next() {
      Key key = _keyIterator.next();
      return new RIProgramChangeCedingWorkItemCreator(key, _reason, _comment, _recalculateAll, _changedPrograms);
    }

    public void remove() {
      // Removal goes straight to the key iterator, so it is supported only if that iterator
      // supports it.
      _keyIterator.remove();
    }
  }
}
