// Stand-in for the platform: where an assignable entity keeps its round-robin state and loads.
package gw.api.assignment;

import entity.DynamicAssignmentState;
import entity.GroupAssignmentState;
import entity.GroupUserAssignmentState;

import gw.entity.IEntityType;
import gw.pl.persistence.core.Key;
import gw.pl.util.StaticInt;

/**
 * Declares abstract reads and writes of the last assigned user and group and of user and group
 * loads, for group and dynamic assignment states.
 */
public abstract class AssignmentType {
  public abstract Key getLastAssignedUser(GroupAssignmentState assignmentState);

  public abstract Key getLastAssignedUser(DynamicAssignmentState dynamicAssignmentState);

  public abstract void setLastAssignedUser(DynamicAssignmentState assignmentState, Key assignedUserID);

  public abstract void setLastAssignedUser(GroupAssignmentState assignmentState, Key assignedUserID);

  public abstract int getUserLoad(GroupUserAssignmentState userState);

  public abstract void setUserLoad(GroupUserAssignmentState userState, int load);

  public abstract Key getLastAssignedGroup(GroupAssignmentState assignmentState);

  public abstract Key getLastAssignedGroup(DynamicAssignmentState dynamicAssignmentState);

  public abstract void setLastAssignedGroup(DynamicAssignmentState assignmentState, Key assignedGroupID);

  public abstract void setLastAssignedGroup(GroupAssignmentState assignmentState, Key assignedGroupID);

  public abstract int getGroupLoad(GroupAssignmentState groupState);

  public abstract void setGroupLoad(GroupAssignmentState groupState, int load);

  protected abstract IEntityType getAssignableClass();

  /** A load not yet kept counts as 0. */
  protected static int intValue(StaticInt value) {
    return value == null ? 0 : value.intValue();
  }
}
