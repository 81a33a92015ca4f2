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

  public typekey.Currency getPreferredCoverageCurrency() {
    return (typekey.Currency) getFieldValue("PreferredCoverageCurrency");
  }

  public void setPreferredCoverageCurrency(typekey.Currency value) {
    setFieldValue("PreferredCoverageCurrency", value);
  }

  public PolicyLocation getPrimaryLocation() {
    return (PolicyLocation) getFieldValue("PrimaryLocation");
  }

  public void setPrimaryLocation(PolicyLocation value) {
    setFieldValue("PrimaryLocation", value);
  }

  public java.util.Date getReferenceDate() {
    return (java.util.Date) getFieldValue("ReferenceDate");
  }

  public void setReferenceDate(java.util.Date value) {
    setFieldValue("ReferenceDate", value);
  }

  public PolicyLine[] getLines() {
    return getArray(PolicyLine.class, "Branch");
  }

  public void addToLines(PolicyLine element) {
    addToArray("Branch", element);
  }

  public void removeFromLines(PolicyLine element) {
    removeFromArray(element);
  }

  /** The period's line of the pattern, or null. */
  public PolicyLine getLine(gw.api.productmodel.PolicyLinePattern pattern) {
    for (PolicyLine line : getLines()) {
      if (pattern != null && java.util.Objects.equals(line.getPatternCode(), pattern.getCodeIdentifier())) {
        return line;
      }
    }
    return null;
  }

  public boolean getLineExists(gw.api.productmodel.PolicyLinePattern pattern) {
    return getLine(pattern) != null;
  }

  /** The out-of-sequence slices of the period; the in-memory store keeps none. */
  public PolicyPeriod[] getOOSSlices() {
    return new PolicyPeriod[0];
  }
}
