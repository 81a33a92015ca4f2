// Stand-in for the platform: generated entity CrossTermLink.
package entity;

/**
 * Holds an owning branch, also named by a property reference.
 */
public class CrossTermLink extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CrossTermLink> TYPE = new gw.entity.EntityTypeRef<>(CrossTermLink.class);

  public static final gw.entity.PropertyRef OWNINGBRANCH_PROP = new gw.entity.PropertyRef(CrossTermLink.class, "OwningBranch");

  public CrossTermLink() {
    super();
  }

  public CrossTermLink(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CrossTermLink(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getOwningBranch() {
    return (PolicyPeriod) getFieldValue("OwningBranch");
  }

  public void setOwningBranch(PolicyPeriod value) {
    setFieldValue("OwningBranch", value);
  }
}
