// Stand-in for the platform: generated entity JobGroup.
package entity;

/**
 * Counts its jobs by listing them.
 */
public class JobGroup extends KeyableBean {
  public static final gw.entity.EntityTypeRef<JobGroup> TYPE = new gw.entity.EntityTypeRef<>(JobGroup.class);

  public JobGroup() {
    super();
  }

  public JobGroup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public JobGroup(KeyableBean owner) {
    super(owner);
  }

  public Job[] getJobs() {
    return getArray(Job.class, "JobGroup");
  }

  public int getNumJobs() {
    return getJobs().length;
  }
}
