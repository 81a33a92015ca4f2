// Stand-in for the platform: generated entity Reinsurable.
package entity;

/**
 * Keeps a coverage group and a BranchID holding a policy period, both by field name.
 */
public class Reinsurable extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Reinsurable> TYPE = new gw.entity.EntityTypeRef<>(Reinsurable.class);

  public static final gw.entity.PropertyRef COVERAGEGROUP_PROP = new gw.entity.PropertyRef(Reinsurable.class, "CoverageGroup");

  public static final gw.entity.DynamicPropertyRef BRANCHID_DYNPROP = new gw.entity.DynamicPropertyRef("BranchID");

  public Reinsurable() {
    super();
  }

  public Reinsurable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Reinsurable(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getBranchID() {
    return (PolicyPeriod) getFieldValue("BranchID");
  }

  public void setBranchID(PolicyPeriod value) {
    setFieldValue("BranchID", value);
  }

  public typekey.RICoverageGroupType getCoverageGroup() {
    return (typekey.RICoverageGroupType) getFieldValue("CoverageGroup");
  }

  public void setCoverageGroup(typekey.RICoverageGroupType value) {
    setFieldValue("CoverageGroup", value);
  }
}
