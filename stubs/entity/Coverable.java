// Stand-in for the platform: generated entity Coverable, the base of the beans that hold clauses.
package entity;

public abstract class Coverable extends EffDated {
  public static final gw.entity.EntityTypeRef<Coverable> TYPE = new gw.entity.EntityTypeRef<>(Coverable.class);

  public Coverable() {
    super();
  }

  public Coverable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Coverable(KeyableBean owner) {
    super(owner);
  }

  public PolicyLine getPolicyLine() {
    return (PolicyLine) getFieldValue("PolicyLine");
  }

  public void setPolicyLine(PolicyLine value) {
    setFieldValue("PolicyLine", value);
  }

  public typekey.Jurisdiction getCoverableState() {
    return (typekey.Jurisdiction) getFieldValue("CoverableState");
  }

  public void setCoverableState(typekey.Jurisdiction value) {
    setFieldValue("CoverableState", value);
  }

  public Coverable(PolicyPeriod branch) {
    super(branch);
  }

  /** The coverages, conditions and exclusions the coverable owns. */
  public Clause[] getCoveragesConditionsAndExclusionsFromCoverable() {
    return getArray(Clause.class, "OwningCoverable");
  }
}
