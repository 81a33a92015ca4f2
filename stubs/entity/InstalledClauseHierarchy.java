// Stand-in for the platform: generated entity InstalledClauseHierarchy.
package entity;

/**
 * Ties a code identifier and its parent's to an edition, whose clause hierarchy lists it.
 */
public class InstalledClauseHierarchy extends KeyableBean {
  public static final gw.entity.EntityTypeRef<InstalledClauseHierarchy> TYPE = new gw.entity.EntityTypeRef<>(InstalledClauseHierarchy.class);

  public InstalledClauseHierarchy() {
    super();
  }

  public InstalledClauseHierarchy(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public InstalledClauseHierarchy(KeyableBean owner) {
    super(owner);
  }

  public InstalledEdition getInstalledEdition() {
    return (InstalledEdition) getFieldValue("InstalledEdition");
  }

  public void setInstalledEdition(InstalledEdition value) {
    setFieldValue("InstalledEdition", value);
  }

  public String getCodeIdentifier() {
    return (String) getFieldValue("CodeIdentifier");
  }

  public void setCodeIdentifier(String value) {
    setFieldValue("CodeIdentifier", value);
  }

  public String getParentCodeIdentifier() {
    return (String) getFieldValue("ParentCodeIdentifier");
  }

  public void setParentCodeIdentifier(String value) {
    setFieldValue("ParentCodeIdentifier", value);
  }
}
