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

  /** The id shared by all versions of the row; a new row's own id until one is set. */
  public gw.pl.persistence.core.Key getFixedId() {
    gw.pl.persistence.core.Key fixedId = (gw.pl.persistence.core.Key) getFieldValue("FixedId");
    return fixedId != null ? fixedId : getID();
  }

  public void setFixedId(gw.pl.persistence.core.Key value) {
    setFieldValue("FixedId", value);
  }

  /** The version of the bean in force on the date; the in-memory store keeps one version. */
  public EffDated getSliceUntyped(java.util.Date date) {
    return this;
  }

  public java.util.Date getSliceDate() {
    return (java.util.Date) getFieldValue("SliceDate");
  }

  public void setSliceDate(java.util.Date value) {
    setFieldValue("SliceDate", value);
  }

  /** A bean read as of a slice date is a slice. */
  public boolean isSlice() {
    return getSliceDate() != null;
  }

  public EffDatedBranch getBranchUntyped() {
    return getBranch();
  }
}
