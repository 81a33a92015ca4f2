// Stand-in for the platform: generated entity Modifier.
package entity;

public class Modifier extends EffDated {
  public static final gw.entity.EntityTypeRef<Modifier> TYPE = new gw.entity.EntityTypeRef<>(Modifier.class);

  public Modifier() {
    super();
  }

  public Modifier(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Modifier(KeyableBean owner) {
    super(owner);
  }

  public Modifiable getModifiable() {
    return (Modifiable) getFieldValue("Modifiable");
  }

  public void setModifiable(Modifiable value) {
    setFieldValue("Modifiable", value);
  }

  public gw.api.productmodel.ModifierPatternBase getPattern() {
    return (gw.api.productmodel.ModifierPatternBase) getFieldValue("Pattern");
  }

  public void setPattern(gw.api.productmodel.ModifierPatternBase value) {
    setFieldValue("Pattern", value);
  }

  public java.math.BigDecimal getRateModifier() {
    return (java.math.BigDecimal) getFieldValue("RateModifier");
  }

  public void setRateModifier(java.math.BigDecimal value) {
    setFieldValue("RateModifier", value);
  }

  public java.math.BigDecimal getMinimum() {
    return (java.math.BigDecimal) getFieldValue("Minimum");
  }

  public void setMinimum(java.math.BigDecimal value) {
    setFieldValue("Minimum", value);
  }

  public java.math.BigDecimal getMaximum() {
    return (java.math.BigDecimal) getFieldValue("Maximum");
  }

  public void setMaximum(java.math.BigDecimal value) {
    setFieldValue("Maximum", value);
  }

  public RateFactor[] getRateFactors() {
    return getArray(RateFactor.class, "Modifier");
  }
}
