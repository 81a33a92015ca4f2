// Stand-in for the platform: generated entity APDRiskCoverable.
package entity;

public class APDRiskCoverable extends Coverable {
  public static final gw.entity.EntityTypeRef<APDRiskCoverable> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCoverable.class);

  public APDRiskCoverable() {
    super();
  }

  public APDRiskCoverable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCoverable(KeyableBean owner) {
    super(owner);
  }

  public APDCoverable getCoverable() {
    return (APDCoverable) getFieldValue("Coverable");
  }

  public void setCoverable(APDCoverable value) {
    setFieldValue("Coverable", value);
  }

  public APDManualPolicyLine getManualPolicyLine() {
    return (APDManualPolicyLine) getFieldValue("ManualPolicyLine");
  }

  public void setManualPolicyLine(APDManualPolicyLine value) {
    setFieldValue("ManualPolicyLine", value);
  }

  public APDRiskCoverable getParent() {
    return (APDRiskCoverable) getFieldValue("Parent");
  }

  public void setParent(APDRiskCoverable value) {
    setFieldValue("Parent", value);
  }

  public APDRiskClause[] getRiskClauses() {
    return getArray(APDRiskClause.class, "RiskCoverable");
  }

  public void addToRiskClauses(APDRiskClause element) {
    addToArray("RiskCoverable", element);
  }

  public void removeFromRiskClauses(APDRiskClause element) {
    removeFromArray(element);
  }

  public APDRiskExposure[] getRiskExposures() {
    return getArray(APDRiskExposure.class, "RiskCoverable");
  }

  public void addToRiskExposures(APDRiskExposure element) {
    addToArray("RiskCoverable", element);
  }

  public void removeFromRiskExposures(APDRiskExposure element) {
    removeFromArray(element);
  }

  public APDRiskPricing[] getCostPricing() {
    return getArray(APDRiskPricing.class, "RiskCoverable");
  }

  public void addToCostPricing(APDRiskPricing element) {
    addToArray("RiskCoverable", element);
  }

  public void removeFromCostPricing(APDRiskPricing element) {
    removeFromArray(element);
  }

  public APDRiskField[] getRiskFields() {
    return getArray(APDRiskField.class, "RiskCoverable");
  }

  public void addToRiskFields(APDRiskField element) {
    addToArray("RiskCoverable", element);
  }

  public void removeFromRiskFields(APDRiskField element) {
    removeFromArray(element);
  }

  public static final gw.entity.PropertyRef SEQUENCENUMBER_PROP = new gw.entity.PropertyRef(APDRiskCoverable.class, "SequenceNumber");

  public AutoNumberSequence getChildRiskObjectAutoNumberSeq() {
    return (AutoNumberSequence) getFieldValue("ChildRiskObjectAutoNumberSeq");
  }

  public void setChildRiskObjectAutoNumberSeq(AutoNumberSequence value) {
    setFieldValue("ChildRiskObjectAutoNumberSeq", value);
  }

  public Integer getSequenceNumber() {
    return (Integer) getFieldValue("SequenceNumber");
  }

  public void setSequenceNumber(Integer value) {
    setFieldValue("SequenceNumber", value);
  }

  public APDRiskCoverable getSlice(java.util.Date date) {
    // The date is ignored and this same object comes back, unlike the platform's effective-dated
    // entities, where getSlice gives the version in effect on that date.
    return this;
  }

  public entity.windowed.APDRiskCoverableVersionList getVersionList() {
    return new entity.windowed.APDRiskCoverableVersionList(this);
  }

  public APDRiskCoverable(PolicyPeriod branch) {
    super(branch);
  }
}
