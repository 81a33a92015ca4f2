// Stand-in for the platform: generated entity APDManualPolicyLine.
package entity;

public class APDManualPolicyLine extends PolicyLine {
  public static final gw.entity.EntityTypeRef<APDManualPolicyLine> TYPE = new gw.entity.EntityTypeRef<>(APDManualPolicyLine.class);

  public APDManualPolicyLine() {
    super();
  }

  public APDManualPolicyLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDManualPolicyLine(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable[] getRiskCoverables() {
    return getArray(APDRiskCoverable.class, "ManualPolicyLine");
  }

  public void addToRiskCoverables(APDRiskCoverable element) {
    addToArray("ManualPolicyLine", element);
  }

  public entity.windowed.APDManualPolicyLineVersionList getVersionList() {
    return new entity.windowed.APDManualPolicyLineVersionList(this);
  }
}
