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

  public String getPatternCode() {
    return (String) getFieldValue("PatternCode");
  }

  public void setPatternCode(String value) {
    setFieldValue("PatternCode", value);
  }
}
