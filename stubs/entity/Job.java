// Stand-in for the platform: generated entity Job.
package entity;

/**
 * Links a policy, term, job group and selected period; its periods are the periods whose job link
 * points here, and job number and ID have property references.
 */
public class Job extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Job> TYPE = new gw.entity.EntityTypeRef<>(Job.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(Job.class, "ID");

  public Job() {
    super();
  }

  public Job(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Job(KeyableBean owner) {
    super(owner);
  }

  public Policy getPolicy() {
    return (Policy) getFieldValue("Policy");
  }

  public void setPolicy(Policy value) {
    setFieldValue("Policy", value);
  }

  public PolicyTerm getPolicyTerm() {
    return (PolicyTerm) getFieldValue("PolicyTerm");
  }

  public void setPolicyTerm(PolicyTerm value) {
    setFieldValue("PolicyTerm", value);
  }

  public JobGroup getJobGroup() {
    return (JobGroup) getFieldValue("JobGroup");
  }

  public void setJobGroup(JobGroup value) {
    setFieldValue("JobGroup", value);
  }

  public PolicyPeriod getSelectedVersion() {
    return (PolicyPeriod) getFieldValue("SelectedVersion");
  }

  public void setSelectedVersion(PolicyPeriod value) {
    setFieldValue("SelectedVersion", value);
  }

  public PolicyPeriod[] getPeriods() {
    return getArray(PolicyPeriod.class, "Job");
  }

  public java.util.Date getCloseDate() {
    return (java.util.Date) getFieldValue("CloseDate");
  }

  public void setCloseDate(java.util.Date value) {
    setFieldValue("CloseDate", value);
  }

  public java.util.Date getNextPurgeCheckDate() {
    return (java.util.Date) getFieldValue("NextPurgeCheckDate");
  }

  public void setNextPurgeCheckDate(java.util.Date value) {
    setFieldValue("NextPurgeCheckDate", value);
  }

  public static final gw.entity.PropertyRef JOBNUMBER_PROP = new gw.entity.PropertyRef(Job.class, "JobNumber");

  public String getJobNumber() {
    return (String) getFieldValue("JobNumber");
  }

  public void setJobNumber(String value) {
    setFieldValue("JobNumber", value);
  }
}
