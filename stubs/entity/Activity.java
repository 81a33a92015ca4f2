// Stand-in for the platform: generated entity Activity.
package entity;

public class Activity extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Activity> TYPE = new gw.entity.EntityTypeRef<>(Activity.class);

  public static final gw.entity.PropertyRef JOB_PROP = new gw.entity.PropertyRef(Activity.class, "Job");

  public static final gw.entity.PropertyRef ASSIGNEDGROUP_PROP = new gw.entity.PropertyRef(Activity.class, "AssignedGroup");

  public static final gw.entity.PropertyRef ASSIGNEDUSER_PROP = new gw.entity.PropertyRef(Activity.class, "AssignedUser");

  public static final gw.entity.PropertyRef ASSIGNEDQUEUE_PROP = new gw.entity.PropertyRef(Activity.class, "AssignedQueue");

  public Activity() {
    super();
  }

  public Activity(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Activity(KeyableBean owner) {
    super(owner);
  }

  public Job getJob() {
    return (Job) getFieldValue("Job");
  }

  public void setJob(Job value) {
    setFieldValue("Job", value);
  }

  public Group getAssignedGroup() {
    return (Group) getFieldValue("AssignedGroup");
  }

  public void setAssignedGroup(Group value) {
    setFieldValue("AssignedGroup", value);
  }

  public User getAssignedUser() {
    return (User) getFieldValue("AssignedUser");
  }

  public void setAssignedUser(User value) {
    setFieldValue("AssignedUser", value);
  }

  public AssignableQueue getAssignedQueue() {
    return (AssignableQueue) getFieldValue("AssignedQueue");
  }

  public void setAssignedQueue(AssignableQueue value) {
    setFieldValue("AssignedQueue", value);
  }
}
