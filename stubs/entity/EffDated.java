// Stand-in for the platform: generated entity EffDated.
package entity;

public abstract class EffDated extends KeyableBean {
  public static final gw.entity.EntityTypeRef<EffDated> TYPE = new gw.entity.EntityTypeRef<>(EffDated.class);

  public EffDated() {
    super();
  }

  public EffDated(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public EffDated(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getBranch() {
    return (PolicyPeriod) getFieldValue("Branch");
  }

  public void setBranch(PolicyPeriod value) {
    setFieldValue("Branch", value);
  }

  public java.util.Date getEffectiveDate() {
    return (java.util.Date) getFieldValue("EffectiveDate");
  }

  public void setEffectiveDate(java.util.Date value) {
    setFieldValue("EffectiveDate", value);
  }

  public java.util.Date getExpirationDate() {
    return (java.util.Date) getFieldValue("ExpirationDate");
  }

  public void setExpirationDate(java.util.Date value) {
    setFieldValue("ExpirationDate", value);
  }

  /** The version of the bean in force on the date; the in-memory store keeps one version. */
  public EffDated getSliceUntyped(java.util.Date date) {
    return this;
  }

  /** The id shared by all versions of the bean. */
  public gw.pl.persistence.core.Key getFixedId() {
    return getID();
  }
}
