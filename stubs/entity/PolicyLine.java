// Stand-in for the platform: generated entity PolicyLine.
package entity;

public class PolicyLine extends EffDated {
  public static final gw.entity.EntityTypeRef<PolicyLine> TYPE = new gw.entity.EntityTypeRef<>(PolicyLine.class);

  public PolicyLine() {
    super();
  }

  public PolicyLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyLine(KeyableBean owner) {
    super(owner);
  }

  public gw.api.productmodel.PolicyLinePattern getPattern() {
    return (gw.api.productmodel.PolicyLinePattern) getFieldValue("Pattern");
  }

  public void setPattern(gw.api.productmodel.PolicyLinePattern value) {
    setFieldValue("Pattern", value);
  }

  public String getPatternCode() {
    return (String) getFieldValue("PatternCode");
  }

  public void setPatternCode(String value) {
    setFieldValue("PatternCode", value);
  }

  /** The date availability is judged by for the branch's current job: the period start. */
  public java.util.Date getReferenceDateForCurrentJob(typekey.Jurisdiction state) {
    return getBranch() == null ? null : getBranch().getPeriodStart();
  }

  public Coverable[] getCoverables() {
    return getArray(Coverable.class, "PolicyLine");
  }

  public typekey.PolicyLine getSubtype() {
    return typekey.PolicyLine.get(getClass().getSimpleName());
  }

  /** Delegated to the line's implementation of its Java methods. */
  public Coverable[] getAllCoverables() {
    return new gw.policy.PolicyLineMethods(this).getAllCoverables();
  }
}
