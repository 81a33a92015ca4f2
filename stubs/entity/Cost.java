// Stand-in for the platform: generated entity Cost.
package entity;

public abstract class Cost extends EffDated {
  public static final gw.entity.EntityTypeRef<Cost> TYPE = new gw.entity.EntityTypeRef<>(Cost.class);

  public Cost() {
    super();
  }

  public Cost(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Cost(KeyableBean owner) {
    super(owner);
  }

  public PolicyLine getPolicyLine() {
    return (PolicyLine) getFieldValue("PolicyLine");
  }

  public void setPolicyLine(PolicyLine value) {
    setFieldValue("PolicyLine", value);
  }

  public typekey.ChargePattern getChargePattern() {
    return (typekey.ChargePattern) getFieldValue("ChargePattern");
  }

  public void setChargePattern(typekey.ChargePattern value) {
    setFieldValue("ChargePattern", value);
  }

  public String getChargeGroup() {
    return (String) getFieldValue("ChargeGroup");
  }

  public typekey.RateAmountType getRateAmountType() {
    return (typekey.RateAmountType) getFieldValue("RateAmountType");
  }

  public void setRateAmountType(typekey.RateAmountType value) {
    setFieldValue("RateAmountType", value);
  }
}
