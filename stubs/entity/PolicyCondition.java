// Stand-in for the platform: generated entity PolicyCondition.
package entity;

public abstract class PolicyCondition extends EffDated implements Clause {
  public static final gw.entity.EntityTypeRef<PolicyCondition> TYPE = new gw.entity.EntityTypeRef<>(PolicyCondition.class);

  public PolicyCondition() {
    super();
  }

  public PolicyCondition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyCondition(KeyableBean owner) {
    super(owner);
  }

  public Coverable getOwningCoverable() {
    return (Coverable) getFieldValue("OwningCoverable");
  }

  public void setOwningCoverable(Coverable value) {
    setFieldValue("OwningCoverable", value);
  }

  public gw.api.productmodel.ClausePattern getPattern() {
    return (gw.api.productmodel.ClausePattern) getFieldValue("Pattern");
  }

  public void setPattern(gw.api.productmodel.ClausePattern value) {
    setFieldValue("Pattern", value);
  }

  public typekey.Currency getCurrency() {
    return (typekey.Currency) getFieldValue("Currency");
  }

  public void setCurrency(typekey.Currency value) {
    setFieldValue("Currency", value);
  }

  public java.util.Date getReferenceDate() {
    return (java.util.Date) getFieldValue("ReferenceDate");
  }

  public void setReferenceDate(java.util.Date value) {
    setFieldValue("ReferenceDate", value);
  }
}
