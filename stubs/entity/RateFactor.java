// Stand-in for the platform: generated entity RateFactor.
package entity;

/**
 * Effective-dated rate factor keeping its modifier, pattern, assessment, minimum and maximum by
 * field name.
 */
public class RateFactor extends EffDated {
  public static final gw.entity.EntityTypeRef<RateFactor> TYPE = new gw.entity.EntityTypeRef<>(RateFactor.class);

  public RateFactor() {
    super();
  }

  public RateFactor(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateFactor(KeyableBean owner) {
    super(owner);
  }

  public Modifier getModifier() {
    return (Modifier) getFieldValue("Modifier");
  }

  public void setModifier(Modifier value) {
    setFieldValue("Modifier", value);
  }

  public gw.api.productmodel.RateFactorPatternBase getPattern() {
    return (gw.api.productmodel.RateFactorPatternBase) getFieldValue("Pattern");
  }

  public void setPattern(gw.api.productmodel.RateFactorPatternBase value) {
    setFieldValue("Pattern", value);
  }

  public java.math.BigDecimal getAssessment() {
    return (java.math.BigDecimal) getFieldValue("Assessment");
  }

  public void setAssessment(java.math.BigDecimal value) {
    setFieldValue("Assessment", value);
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
}
