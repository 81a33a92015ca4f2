// Stand-in for the platform: generated entity PolicyPeriod.
package entity;

public class PolicyPeriod extends KeyableBean implements EffDatedBranch {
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

  public boolean isDoNotDestroy() {
    return Boolean.TRUE.equals(getFieldValue("DoNotDestroy"));
  }

  public boolean isPromoted() {
    return Boolean.TRUE.equals(getFieldValue("Promoted"));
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

  public typekey.Jurisdiction getBaseState() {
    return (typekey.Jurisdiction) getFieldValue("BaseState");
  }

  public void setBaseState(typekey.Jurisdiction value) {
    setFieldValue("BaseState", value);
  }

  public static final gw.entity.PropertyRef STATUS_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "Status");

  public Boolean getMostRecentModel() {
    return (Boolean) getFieldValue("MostRecentModel");
  }

  public boolean isMostRecentModel() {
    return Boolean.TRUE.equals(getFieldValue("MostRecentModel"));
  }

  public void setMostRecentModel(Boolean value) {
    setFieldValue("MostRecentModel", value);
  }

  public java.util.Date getPeriodStart() {
    return (java.util.Date) getFieldValue("PeriodStart");
  }

  public void setPeriodStart(java.util.Date value) {
    setFieldValue("PeriodStart", value);
  }

  public static final gw.entity.DynamicPropertyRef PERIOD_START_DYNPROP = new gw.entity.DynamicPropertyRef("PeriodStart");

  public static final gw.entity.DynamicPropertyRef PERIOD_END_DYNPROP = new gw.entity.DynamicPropertyRef("PeriodEnd");

  public static final gw.entity.DynamicPropertyRef MOST_RECENT_MODEL_DYNPROP = new gw.entity.DynamicPropertyRef("MostRecentModel");

  public static final gw.entity.PropertyRef PNICONTACTDENORM_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "PNIContactDenorm");

  public Contact getPNIContactDenorm() {
    return (Contact) getFieldValue("PNIContactDenorm");
  }

  public void setPNIContactDenorm(Contact value) {
    setFieldValue("PNIContactDenorm", value);
  }

  public PolicyContactRole getPrimaryNamedInsured() {
    return (PolicyContactRole) getFieldValue("PrimaryNamedInsured");
  }

  public void setPrimaryNamedInsured(PolicyContactRole value) {
    setFieldValue("PrimaryNamedInsured", value);
  }

  public Boolean getArchived() {
    return (Boolean) getFieldValue("Archived");
  }

  public boolean isArchived() {
    return Boolean.TRUE.equals(getFieldValue("Archived"));
  }

  public void setArchived(Boolean value) {
    setFieldValue("Archived", value);
  }

  public boolean isLocked() {
    return Boolean.TRUE.equals(getFieldValue("Locked"));
  }

  /**
   * Gives back the period itself for any date, with no slicing, unlike the platform, where a slice
   * shows the branch's values as of the given date.
   */
  public PolicyPeriod getSlice(java.util.Date date) {
    return this;
  }

  /** Copies the contact of the primary named insured. */
  public void updateContactDenorms() {
    PolicyContactRole pni = getPrimaryNamedInsured();
    setPNIContactDenorm(pni == null ? null : pni.getAccountContactRole().getAccountContact().getContact());
  }

  public void updateContactDenormsWhenArchived(Contact contact) {
    setPNIContactDenorm(contact);
  }

  public static final gw.entity.PropertyRef PRODUCERCODEOFRECORD_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "ProducerCodeOfRecord");

  public static final gw.entity.PropertyRef POLICYNUMBER_PROP = new gw.entity.PropertyRef(PolicyPeriod.class, "PolicyNumber");

  public ProducerCode getProducerCodeOfRecord() {
    return (ProducerCode) getFieldValue("ProducerCodeOfRecord");
  }

  public void setProducerCodeOfRecord(ProducerCode value) {
    setFieldValue("ProducerCodeOfRecord", value);
  }

  public String getPolicyNumber() {
    return (String) getFieldValue("PolicyNumber");
  }

  public void setPolicyNumber(String value) {
    setFieldValue("PolicyNumber", value);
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

  public gw.api.productmodel.Offering getOffering() {
    return (gw.api.productmodel.Offering) getFieldValue("Offering");
  }

  public void setOffering(gw.api.productmodel.Offering value) {
    setFieldValue("Offering", value);
  }

  public PolicyContactRole[] getPolicyContactRoles() {
    return getArray(PolicyContactRole.class, "Branch");
  }

  public void addToPolicyContactRoles(PolicyContactRole element) {
    addToArray("Branch", element);
  }

  /**
   * A new policy role of the subtype for a contact of the policy's account, on the contact's first
   * account role.
   */
  public PolicyContactRole addNewPolicyContactRoleForContact(Contact contact, typekey.PolicyContactRole subtype) {
    PolicyContactRole role = newSubtype(subtype, this);
    for (AccountContact ac : getPolicy().getAccount().getAccountContacts()) {
      if (ac.getContact().equals(contact) && ac.getRoles().length > 0) {
        role.setAccountContactRole(ac.getRoles()[0]);
      }
    }
    role.setContactDenorm(contact);
    addToPolicyContactRoles(role);
    return role;
  }
}
