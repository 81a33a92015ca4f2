// Stand-in for the platform: generated entity PolicyPeriod.
package entity;

public class PolicyPeriod extends KeyableBean {
  public static final gw.entity.EntityTypeRef<PolicyPeriod> TYPE = new gw.entity.EntityTypeRef<>(PolicyPeriod.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "ID");

  public static final gw.entity.PropertyRef POLICY_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "Policy");

  public static final gw.entity.PropertyRef POLICYTERM_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "PolicyTerm");

  public static final gw.entity.PropertyRef JOB_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "Job");

  public PolicyPeriod() {
    super();
  }

  public PolicyPeriod(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyPeriod(KeyableBean owner) {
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

  public Job getJob() {
    return (Job) getFieldValue("Job");
  }

  public void setJob(Job value) {
    setFieldValue("Job", value);
  }

  public typekey.PolicyPeriodStatus getStatus() {
    return (typekey.PolicyPeriodStatus) getFieldValue("Status");
  }

  public void setStatus(typekey.PolicyPeriodStatus value) {
    setFieldValue("Status", value);
  }

  public java.util.Date getEditEffectiveDate() {
    return (java.util.Date) getFieldValue("EditEffectiveDate");
  }

  public void setEditEffectiveDate(java.util.Date value) {
    setFieldValue("EditEffectiveDate", value);
  }

  public Boolean getDoNotDestroy() {
    return (Boolean) getFieldValue("DoNotDestroy");
  }

  public boolean isDoNotDestroy() {
    return Boolean.TRUE.equals(getFieldValue("DoNotDestroy"));
  }

  public void setDoNotDestroy(Boolean value) {
    setFieldValue("DoNotDestroy", value);
  }

  public Boolean getPromoted() {
    return (Boolean) getFieldValue("Promoted");
  }

  public boolean isPromoted() {
    return Boolean.TRUE.equals(getFieldValue("Promoted"));
  }

  public void setPromoted(Boolean value) {
    setFieldValue("Promoted", value);
  }

  public Boolean getTemporaryClone() {
    return (Boolean) getFieldValue("TemporaryClone");
  }

  public boolean isTemporaryClone() {
    return Boolean.TRUE.equals(getFieldValue("TemporaryClone"));
  }

  public void setTemporaryClone(Boolean value) {
    setFieldValue("TemporaryClone", value);
  }

  public typekey.PolicyPeriodCloneStatus getTemporaryCloneStatus() {
    return (typekey.PolicyPeriodCloneStatus) getFieldValue("TemporaryCloneStatus");
  }

  public void setTemporaryCloneStatus(typekey.PolicyPeriodCloneStatus value) {
    setFieldValue("TemporaryCloneStatus", value);
  }

  public java.util.Date getPeriodEnd() {
    return (java.util.Date) getFieldValue("PeriodEnd");
  }

  public void setPeriodEnd(java.util.Date value) {
    setFieldValue("PeriodEnd", value);
  }

  public java.util.Date getPeriodStart() {
    return (java.util.Date) getFieldValue("PeriodStart");
  }

  public void setPeriodStart(java.util.Date value) {
    setFieldValue("PeriodStart", value);
  }
}
