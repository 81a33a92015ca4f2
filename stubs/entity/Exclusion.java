// Stand-in for the platform: generated entity interface Exclusion, a kind of clause; its fields are held
// by the bean that implements it.
package entity;

public interface Exclusion extends Clause, gw.pl.persistence.core.Bean {
  gw.entity.EntityTypeRef<Exclusion> TYPE = new gw.entity.EntityTypeRef<>(Exclusion.class);

  default Coverable getOwningCoverable() {
    return (Coverable) getFieldValue("OwningCoverable");
  }

  default void setOwningCoverable(Coverable value) {
    setFieldValue("OwningCoverable", value);
  }

  default gw.api.productmodel.ClausePattern getPattern() {
    return (gw.api.productmodel.ClausePattern) getFieldValue("Pattern");
  }

  default void setPattern(gw.api.productmodel.ClausePattern value) {
    setFieldValue("Pattern", value);
  }

  default typekey.Currency getCurrency() {
    return (typekey.Currency) getFieldValue("Currency");
  }

  default void setCurrency(typekey.Currency value) {
    setFieldValue("Currency", value);
  }

  default java.util.Date getReferenceDate() {
    return (java.util.Date) getFieldValue("ReferenceDate");
  }

  default void setReferenceDate(java.util.Date value) {
    setFieldValue("ReferenceDate", value);
  }
}
