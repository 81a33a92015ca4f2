// Stand-in for the platform: generated entity APDRiskExclusion.
package entity;

public class APDRiskExclusion extends APDRiskClause implements Exclusion {
  public static final gw.entity.EntityTypeRef<APDRiskExclusion> TYPE = new gw.entity.EntityTypeRef<>(APDRiskExclusion.class);

  public APDRiskExclusion() {
    super();
  }

  public APDRiskExclusion(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskExclusion(KeyableBean owner) {
    super(owner);
  }

  public APDExclusion getExclusion() {
    return (APDExclusion) getFieldValue("Exclusion");
  }

  public void setExclusion(APDExclusion value) {
    setFieldValue("Exclusion", value);
  }

  public APDRiskExclusion(PolicyPeriod branch) {
    super(branch);
  }
}
