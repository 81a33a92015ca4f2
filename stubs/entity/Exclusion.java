// Stand-in for the platform: generated entity Exclusion.
package entity;

public abstract class Exclusion extends EffDated implements Clause {
  public static final gw.entity.EntityTypeRef<Exclusion> TYPE = new gw.entity.EntityTypeRef<>(Exclusion.class);

  public Exclusion() {
    super();
  }

  public Exclusion(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Exclusion(KeyableBean owner) {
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
