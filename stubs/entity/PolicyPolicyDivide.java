// Stand-in for the platform: generated entity PolicyPolicyDivide.
package entity;

public class PolicyPolicyDivide extends KeyableBean {
  public static final gw.entity.EntityTypeRef<PolicyPolicyDivide> TYPE = new gw.entity.EntityTypeRef<>(PolicyPolicyDivide.class);

  public static final gw.entity.PropertyRef SOURCEPOLICY_PROP = new gw.entity.PropertyRef(PolicyPolicyDivide.class, "SourcePolicy");

  public static final gw.entity.PropertyRef DIVIDEDPOLICY_PROP = new gw.entity.PropertyRef(PolicyPolicyDivide.class, "DividedPolicy");

  public PolicyPolicyDivide() {
    super();
  }

  public PolicyPolicyDivide(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyPolicyDivide(KeyableBean owner) {
    super(owner);
  }

  public Policy getSourcePolicy() {
    return (Policy) getFieldValue("SourcePolicy");
  }

  public void setSourcePolicy(Policy value) {
    setFieldValue("SourcePolicy", value);
  }

  public Policy getDividedPolicy() {
    return (Policy) getFieldValue("DividedPolicy");
  }

  public void setDividedPolicy(Policy value) {
    setFieldValue("DividedPolicy", value);
  }
}
