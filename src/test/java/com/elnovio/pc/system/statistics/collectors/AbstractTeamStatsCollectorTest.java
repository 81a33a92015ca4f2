/*
 * Checks the query processors of AbstractTeamStatsCollector. They group role assignments or
 * activities of selected jobs by assigned group, user, queue and job and count them in a column
 * named "total". Beans are built in one bundle per test and committed before the query runs.
 */
package com.elnovio.pc.system.statistics.collectors;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.bundle.EntityBundleImpl;

import entity.*;

import gw.api.database.*;
import gw.pl.persistence.core.BeanStore;

import java.util.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbstractTeamStatsCollectorTest {
  EntityBundleImpl bundle;
  Group group;
  User u1, u2;
  AssignableQueue queue;
  Job j1, j2, j3;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    bundle = new EntityBundleImpl();
    group = new Group(bundle);
    u1 = new User(bundle);
    u2 = new User(bundle);
    queue = new AssignableQueue(bundle);
    j1 = job("J1");
    j2 = job("J2");
    j3 = job("J3");
  }

  Job job(String number) {
    Job j = new Job(bundle);
    j.setJobNumber(number);
    return j;
  }

  /**
   * With no numbers the IN list is empty, and the query matches no job.
   */
  static Query<Job> jobs(String... numbers) {
    Query<Job> q = Queries.createQuery(Job.TYPE);
    q.compareIn(Job.JOBNUMBER_PROP.get(), numbers);
    return q;
  }

  static List<List<Object>> rows(IQueryResult<KeyableBean, QueryRow> result) {
    List<List<Object>> rows = new ArrayList<>();
    for (QueryRow r : result) {
      // Columns 0 to 3 are the group, user, queue and job IDs, and the count is read by its name.
      rows.add(Arrays.asList(r.getColumn(0), r.getColumn(1), r.getColumn(2), r.getColumn(3), r.getColumn("total")));
    }
    return rows;
  }

  List<Object> row(Group g, User u, AssignableQueue q, Job j, int total) {
    // A missing assignee gives a null ID, matching the nulls in the query's grouped columns.
    return Arrays.asList(g == null ? null : g.getID(), u == null ? null : u.getID(), q == null ? null : q.getID(), j.getID(), total);
  }

  void assignment(Group g, User u, AssignableQueue q, Job j) {
    JobUserRoleAssignment a = new JobUserRoleAssignment(bundle);
    a.setAssignedGroup(g);
    a.setAssignedUser(u);
    a.setAssignedQueue(q);
    a.setJob(j);
  }

  @Test
  void roleAssignmentsOfTheJobsAreCountedPerAssignee() {
    assignment(group, u1, null, j1);
    assignment(group, u1, null, j1);
    assignment(group, u2, null, j1);
    assignment(null, null, queue, j2);
    assignment(group, u1, null, j3);
    bundle.commit();
    // Two identical u1 assignments on J1 count as 2. The queue-only row has null group and user,
    // and J3 falls outside the selection.
    assertEquals(List.of(row(group, u1, null, j1, 2), row(group, u2, null, j1, 1), row(null, null, queue, j2, 1)),
        rows(AbstractTeamStatsCollector.createUserRoleAssignmentQueryProcessor(jobs("J1", "J2"))));
    assertEquals(List.of(), rows(AbstractTeamStatsCollector.createUserRoleAssignmentQueryProcessor(jobs())));
  }

  @Test
  void activitiesOfTheJobsAreCountedInTheSameColumns() {
    for (User u : new User[]{u1, u1, u2}) {
      Activity a = new Activity(bundle);
      a.setAssignedGroup(group);
      a.setAssignedUser(u);
      a.setJob(j2);
    }
    // This unassigned activity is on J3, outside the selection. The role assignment added next is
    // on J2 but is not an activity, so neither is counted.
    new Activity(bundle).setJob(j3);
    assignment(group, u2, null, j2);
    bundle.commit();
    assertEquals(List.of(row(group, u1, null, j2, 2), row(group, u2, null, j2, 1)),
        rows(AbstractTeamStatsCollector.createActivityAssignmentQueryProcessor(jobs("J1", "J2"))));
  }
}
