/*
 * Builds the two queries that team statistics collectors share for the jobs matched by a caller's
 * job query. One query reads job user role assignments and the other reads activities. Each
 * selects the assigned group, user, queue and job, plus a count of job aliased "total". Both
 * results get the same static ResultSetChunkingProcessor, built with 100.
 */
package com.elnovio.pc.system.statistics.collectors;

import com.elnovio.commons.system.database.CountSQLFunction;
import com.elnovio.commons.system.database.QueryColumnBeanPath;
import com.elnovio.pl.system.database.ChunkingProcessor;
import com.elnovio.pl.system.database.DBQueryProcessor;
import com.elnovio.pl.system.database.impl.ResultSetChunkingProcessor;
import com.elnovio.pl.system.internal.InternalMethods;

import entity.Activity;
import entity.Job;
import entity.JobUserRoleAssignment;
import entity.KeyableBean;

import gw.api.database.IQueryResult;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.QueryRow;

public abstract class AbstractTeamStatsCollector implements TeamStatsCollector {
  
  /**
   * One static instance, shared by both builders and by every subclass.
   */
  final static ChunkingProcessor CHUNKING_PROCESSOR = new ResultSetChunkingProcessor(100);

  /**
   * jobQuery is not run here. It becomes an IN subselect on job ID, so only assignments whose job
   * is among those jobs are selected.
   */
  protected static IQueryResult<KeyableBean, QueryRow> createUserRoleAssignmentQueryProcessor(Query<Job> jobQuery)
  {
    final Query<JobUserRoleAssignment> queryRoles = Queries.createQuery(JobUserRoleAssignment.TYPE.get());
    // For example, if jobQuery matches jobs 5 and 9, only rows whose job is 5 or 9 remain.
    queryRoles.subselect(JobUserRoleAssignment.JOB_PROP.get(), InOperation.CompareIn, jobQuery, Job.ID_PROP.get());

    // The cast to DBQueryProcessor gives access to select with explicit column paths. The count
    // column gets the alias "total" so callers can read it by that name.
    final IQueryResult<KeyableBean, QueryRow> assignmentProc = ((DBQueryProcessor)queryRoles.select())
        .select(new QueryColumnBeanPath[]{
            new QueryColumnBeanPath(JobUserRoleAssignment.ASSIGNEDGROUP_PROP.get()),
            new QueryColumnBeanPath(JobUserRoleAssignment.ASSIGNEDUSER_PROP.get()),
            new QueryColumnBeanPath(JobUserRoleAssignment.ASSIGNEDQUEUE_PROP.get()),
            new QueryColumnBeanPath(JobUserRoleAssignment.JOB_PROP.get()),
            new QueryColumnBeanPath(new CountSQLFunction(JobUserRoleAssignment.JOB_PROP.get()), "total")
        });
    // Chunking is set through the internal interface on the very result object that is returned.
    InternalMethods.asIQueryResultInternal(assignmentProc).setChunkingProcessor(CHUNKING_PROCESSOR);
    return assignmentProc;
  }
  
  /**
   * Same shape as the role assignment query but over activities, with the five columns in the same
   * order.
   */
  protected static IQueryResult<KeyableBean, QueryRow> createActivityAssignmentQueryProcessor(Query<Job> jobQuery)
  {
    final Query<Activity> queryActivities = Queries.createQuery(Activity.TYPE.get());
    queryActivities.subselect(Activity.JOB_PROP.get(), InOperation.CompareIn, jobQuery, Job.ID_PROP.get());

    final IQueryResult<KeyableBean, QueryRow> assignmentProc = ((DBQueryProcessor)queryActivities.select())
        .select(new QueryColumnBeanPath[]{
            new QueryColumnBeanPath(Activity.ASSIGNEDGROUP_PROP.get()),
            new QueryColumnBeanPath(Activity.ASSIGNEDUSER_PROP.get()),
            new QueryColumnBeanPath(Activity.ASSIGNEDQUEUE_PROP.get()),
            new QueryColumnBeanPath(Activity.JOB_PROP.get()),
            new QueryColumnBeanPath(new CountSQLFunction(Activity.JOB_PROP.get()), "total")
        });
    InternalMethods.asIQueryResultInternal(assignmentProc).setChunkingProcessor(CHUNKING_PROCESSOR);
    return assignmentProc;
  }

}
