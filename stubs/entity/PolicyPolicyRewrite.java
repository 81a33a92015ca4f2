// Stand-in for the platform: generated entity PolicyPolicyRewrite.
package entity;

public class PolicyPolicyRewrite extends KeyableBean {
  public static final gw.entity.EntityTypeRef<PolicyPolicyRewrite> TYPE = new gw.entity.EntityTypeRef<>(PolicyPolicyRewrite.class);

  public static final gw.entity.PropertyRef SOURCEPOLICY_PROP = new gw.entity.PropertyRef(PolicyPolicyRewrite.class, "SourcePolicy");

  public static final gw.entity.PropertyRef REWRITTENPOLICY_PROP = new gw.entity.PropertyRef(PolicyPolicyRewrite.class, "RewrittenPolicy");

  public PolicyPolicyRewrite() {
    super();
  }

  public PolicyPolicyRewrite(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyPolicyRewrite(KeyableBean owner) {
    super(owner);
  }

  public Policy getSourcePolicy() {
    return (Policy) getFieldValue("SourcePolicy");
  }

  public void setSourcePolicy(Policy value) {
    setFieldValue("SourcePolicy", value);
  }

  public Policy getRewrittenPolicy() {
    return (Policy) getFieldValue("RewrittenPolicy");
  }

  public void setRewrittenPolicy(Policy value) {
    setFieldValue("RewrittenPolicy", value);
  }
}
