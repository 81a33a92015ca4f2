// Stand-in for the platform: generated entity APDRiskTerm.
package entity;

public class APDRiskTerm extends APDDataField {
  public static final gw.entity.EntityTypeRef<APDRiskTerm> TYPE = new gw.entity.EntityTypeRef<>(APDRiskTerm.class);

  public APDRiskTerm() {
    super();
  }

  public APDRiskTerm(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskTerm(KeyableBean owner) {
    super(owner);
  }

  public APDRiskClause getRiskClause() {
    return (APDRiskClause) getFieldValue("RiskClause");
  }

  public void setRiskClause(APDRiskClause value) {
    setFieldValue("RiskClause", value);
  }

  public APDRiskTerm(PolicyPeriod branch) {
    super(branch);
  }
}
