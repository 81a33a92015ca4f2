// Stand-in for the platform: generated entity APDRiskPolicyLine.
package entity;

public class APDRiskPolicyLine extends APDRiskCoverable {
  public static final gw.entity.EntityTypeRef<APDRiskPolicyLine> TYPE = new gw.entity.EntityTypeRef<>(APDRiskPolicyLine.class);

  public APDRiskPolicyLine() {
    super();
  }

  public APDRiskPolicyLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskPolicyLine(KeyableBean owner) {
    super(owner);
  }

  public APDProductLineEdition getAPDEdition() {
    return (APDProductLineEdition) getFieldValue("APDEdition");
  }

  public void setAPDEdition(APDProductLineEdition value) {
    setFieldValue("APDEdition", value);
  }

  public APDRiskPolicyLine(PolicyPeriod branch) {
    super(branch);
  }
}
