package com.elnovio.pc.domain;

import com.elnovio.pl.system.batchprocessing.SinglePhaseBatchProcess;
import com.elnovio.pl.system.database.query.InsertSelectBuilder;
import com.elnovio.pl.system.dependency.PLDependencies;

import entity.KeyableBean;
import entity.StandardWorkItem;
import entity.WorkItem;

import gw.api.database.IQueryBuilder;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.system.PCLoggerCategory;
import gw.api.util.TypeUtil;
import gw.entity.IEntityType;

import java.math.BigDecimal;
import java.util.Date;

import typekey.BatchProcessType;

/**
 * Batch process that fills a work queue with a single insert-select into StandardWorkItem,
 * skipping targets that already have a work item in the queue.
 *
 * After the insert in doWork, notifyWorkers() is called.
 */
public class PCWorkQueueBulkInsertBatchProcess<E extends KeyableBean> extends SinglePhaseBatchProcess
{
  private final IEntityType _targetType;

  /**
   * Constructor.  Generally called from a subclass constructor, specialized for the particular entity
   * type of which the collection values are being inserted.
   *
   * @param queueType  the BatchProcessType of the the work queue being processed
   * @param targetType the IEntityType for the type of entity being inserted as a background batch process
   */
  public PCWorkQueueBulkInsertBatchProcess(BatchProcessType queueType,
                                           IEntityType targetType)
  {
    super(queueType);
    _targetType = targetType;
  }

  /**
   * Perform the bulk insertion query, then notify the workers of the queue
   */
  protected final void doWork()
  {
    // Insertion must finish before workers are notified, or woken workers could find an empty
    // queue.
    insertWorkItems();
    notifyWorkers();
  }

  /**
   * Allows subclasses to restrict the query for the entities to be processed.  The query
   * selects from the table represented by the given target, filtered
   * per the conditions specified by the subclass.
   * @param query source query to be filled with the appropriate filters
   */
  protected void buildQuery(IQueryBuilder<E> query)
  {}

  //===========================================================================
  //===== INTERNAL
  //===========================================================================

  /**
   * Notifies workers for this queue.  This call is executed as the last step of the
   * batch process's doWork() method.
   */
  private void notifyWorkers()
  {

    PLDependencies.getDistributedWorkerManager().notifyExecutor( getQueueName() );

  }

  /**
   * Returns the name of the queue for which this batch process is doing work.
   * @return the name of the queue for which this batch process is doing work
   */
  private String getQueueName()
  {
     // The queue name is the batch process type code.
     return getType().getCode();

  }

  /**
   * Inserts a WorkItem into the work queue for each target row selected by the source query.
   */
  @SuppressWarnings("unchecked")
  void insertWorkItems()
  {
    // One insert-select statement; no target entities are loaded into memory.
    InsertSelectBuilder insertSelect = new InsertSelectBuilder(StandardWorkItem.TYPE.get(), _targetType);

    // let subclasses filter the source query
    @SuppressWarnings("rawtypes")
    IQueryBuilder query = insertSelect.getSourceQuery();
    // Subclass filters go on the source query first; the exclusion subselect added below still
    // applies on top of them.
    buildQuery(query);

    // Current time to use for the available and creation times for all inserted rows
    Date dbNow = PLDependencies.getSystemClock().getDateTime();

    insertSelect.mapColumn( StandardWorkItem.TARGET_PROP.get(), KeyableBean.ID_DYNPROP.get( _targetType));

    // Every row gets the same process history ID and the same instant. AVAILABLESINCE stores that
    // instant as epoch milliseconds, so 1000 ms past the epoch becomes 1000.
    insertSelect.mapColumn( WorkItem.PROCESSHISTORYID_DYNPROP.get( StandardWorkItem.TYPE.get() ), getProcessHistory().getID().getValue());
    insertSelect.mapColumn( WorkItem.CREATIONTIME_DYNPROP.get( StandardWorkItem.TYPE.get() ), dbNow);
    insertSelect.mapColumn( WorkItem.AVAILABLESINCE_DYNPROP.get( StandardWorkItem.TYPE.get() ), BigDecimal.valueOf( dbNow.getTime()));

    Query<StandardWorkItem> subQuery = Queries.createQuery(StandardWorkItem.TYPE.get());
    if (TypeUtil.isNominallyOrStructurallyAssignable(StandardWorkItem.TYPE.get(), StandardWorkItem.TYPE.get())) {
      // Queue type is both written and used to scope the exclusion subselect, so items in other
      // queues do not block insertion here.
      insertSelect.mapColumn( StandardWorkItem.QUEUETYPE_PROP.get(), getType());
      subQuery.compare( StandardWorkItem.QUEUETYPE_PROP.get(), Relop.Equals, getType());
    }
    // Targets that already have a StandardWorkItem in this queue are excluded, so rerunning the
    // process does not queue the same target twice.
    insertSelect.getSourceQuery().subselect( KeyableBean.ID_DYNPROP.get( _targetType ), InOperation.CompareNotIn, subQuery, StandardWorkItem.TARGET_PROP.get());

    // Generated SQL is logged only at trace level.
    if (PCLoggerCategory.SERVER_BATCHPROCESS.isTraceEnabled())
    {
      insertSelect.withLogSQL(true);
    }
    int rowCount = insertSelect.execute();
    if (PCLoggerCategory.SERVER_BATCHPROCESS.isDebugEnabled())
    {
      PCLoggerCategory.SERVER_BATCHPROCESS.debug("Number of items to be added to work queue = " + rowCount);
    }

  }

}
