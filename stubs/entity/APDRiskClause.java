// Stand-in for the platform: generated entity APDRiskClause.
package entity;

public abstract class APDRiskClause extends EffDated {
  public static final gw.entity.EntityTypeRef<APDRiskClause> TYPE = new gw.entity.EntityTypeRef<>(APDRiskClause.class);

  public APDRiskClause() {
    super();
  }

  public APDRiskClause(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskClause(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public typekey.Currency getCurrency() {
    return (typekey.Currency) getFieldValue("Currency");
  }

  public void setCurrency(typekey.Currency value) {
    setFieldValue("Currency", value);
  }

  public APDRiskTerm[] getRiskTerms() {
    return getArray(APDRiskTerm.class, "RiskClause");
  }

  public void addToRiskTerms(APDRiskTerm element) {
    addToArray("RiskClause", element);
  }

  public void removeFromRiskTerms(APDRiskTerm element) {
    removeFromArray(element);
  }

  public APDRiskScheduleItem[] getRiskItems() {
    return getArray(APDRiskScheduleItem.class, "RiskClause");
  }

  public void addToRiskItems(APDRiskScheduleItem element) {
    addToArray("RiskClause", element);
  }

  public void removeFromRiskItems(APDRiskScheduleItem element) {
    removeFromArray(element);
  }

  public APDRiskClause(PolicyPeriod branch) {
    super(branch);
  }
}
