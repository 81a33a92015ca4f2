// Stand-in for the platform: generated entity APDExposurePrice.
package entity;

public class APDExposurePrice extends EffDated {
  public static final gw.entity.EntityTypeRef<APDExposurePrice> TYPE = new gw.entity.EntityTypeRef<>(APDExposurePrice.class);

  public APDExposurePrice() {
    super();
  }

  public APDExposurePrice(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDExposurePrice(KeyableBean owner) {
    super(owner);
  }

  public APDRiskCovPricing getCoveragePricing() {
    return (APDRiskCovPricing) getFieldValue("CoveragePricing");
  }

  public void setCoveragePricing(APDRiskCovPricing value) {
    setFieldValue("CoveragePricing", value);
  }

  public APDRiskCoverable getRiskCoverable() {
    return (APDRiskCoverable) getFieldValue("RiskCoverable");
  }

  public void setRiskCoverable(APDRiskCoverable value) {
    setFieldValue("RiskCoverable", value);
  }

  public APDRiskExposure getRiskExposure() {
    return (APDRiskExposure) getFieldValue("RiskExposure");
  }

  public void setRiskExposure(APDRiskExposure value) {
    setFieldValue("RiskExposure", value);
  }
}
