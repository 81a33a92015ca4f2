// Stand-in for the platform: generated entity PolicyTerm.
package entity;

public class PolicyTerm extends KeyableBean {
  public static final gw.entity.EntityTypeRef<PolicyTerm> TYPE = new gw.entity.EntityTypeRef<>(PolicyTerm.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(PolicyTerm.class, "ID");

  public PolicyTerm() {
    super();
  }

  public PolicyTerm(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyTerm(KeyableBean owner) {
    super(owner);
  }

  public Policy getPolicy() {
    return (Policy) getFieldValue("Policy");
  }

  public void setPolicy(Policy value) {
    setFieldValue("Policy", value);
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

  public Job[] getJobs() {
    return getArray(Job.class, "PolicyTerm");
  }

  public void addToJobs(Job element) {
    addToArray("PolicyTerm", element);
  }

  public void removeFromJobs(Job element) {
    removeFromArray(element);
  }

  public static final gw.entity.PropertyRef POLICYTERMARCHIVESTATE_PROP = new gw.entity.PropertyRef(PolicyTerm.class, "PolicyTermArchiveState");

  public typekey.PolicyTermArchiveState getPolicyTermArchiveState() {
    return (typekey.PolicyTermArchiveState) getFieldValue("PolicyTermArchiveState");
  }

  public void setPolicyTermArchiveState(typekey.PolicyTermArchiveState value) {
    setFieldValue("PolicyTermArchiveState", value);
  }
}
