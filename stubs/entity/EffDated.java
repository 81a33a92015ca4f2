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

  /** Made in the bundle of the branch, as a bean of that branch. */
  public EffDated(PolicyPeriod branch) {
    this((KeyableBean) branch);
    setBranch(branch);
  }

  /**
   * The dates the row's later versions start on, in order. The in-memory store keeps a row as one
   * bean and records where its versions split.
   */
  @SuppressWarnings("unchecked")
  public java.util.List<java.util.Date> getVersionSplitDates() {
    java.util.List<java.util.Date> dates = (java.util.List<java.util.Date>) getFieldValue("VersionSplitDates");
    return dates == null ? java.util.List.of() : dates;
  }

  /** Splits the version in force on the date in two, the later one starting on the date. */
  public void splitVersion(java.util.Date date) {
    java.util.TreeSet<java.util.Date> dates = new java.util.TreeSet<>(getVersionSplitDates());
    dates.add(date);
    setFieldValue("VersionSplitDates", java.util.List.copyOf(dates));
  }
}
