// Stand-in for the platform: generated entity PolicyTerm.
package entity;

public class PolicyTerm extends KeyableBean {
  public static final gw.entity.EntityTypeRef<PolicyTerm> TYPE = new gw.entity.EntityTypeRef<>(PolicyTerm.class);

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

  public boolean isDoNotDestroy() {
    return Boolean.TRUE.equals(getFieldValue("DoNotDestroy"));
  }

  public Job[] getJobs() {
    return getArray(Job.class, "PolicyTerm");
  }

  public static final gw.entity.PropertyRef POLICYTERMARCHIVESTATE_PROP = new gw.entity.PropertyRef(PolicyTerm.class, "PolicyTermArchiveState");

  public typekey.PolicyTermArchiveState getPolicyTermArchiveState() {
    return (typekey.PolicyTermArchiveState) getFieldValue("PolicyTermArchiveState");
  }

  public void setPolicyTermArchiveState(typekey.PolicyTermArchiveState value) {
    setFieldValue("PolicyTermArchiveState", value);
  }
}
