// Stand-in for the platform: generated entity InstalledEdition.
package entity;

/**
 * Holds a line code, effective date and status; rules and clause hierarchy entries list the beans
 * whose edition link points here, and adding one sets that link.
 */
public class InstalledEdition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<InstalledEdition> TYPE = new gw.entity.EntityTypeRef<>(InstalledEdition.class);

  public static final gw.entity.PropertyRef EDITIONSTATUS_PROP = new gw.entity.PropertyRef(InstalledEdition.class, "EditionStatus");

  public static final gw.entity.PropertyRef EFFECTIVEDATE_PROP = new gw.entity.PropertyRef(InstalledEdition.class, "EffectiveDate");

  public InstalledEdition() {
    super();
  }

  public InstalledEdition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public InstalledEdition(KeyableBean owner) {
    super(owner);
  }

  public String getLineCode() {
    return (String) getFieldValue("LineCode");
  }

  public void setLineCode(String value) {
    setFieldValue("LineCode", value);
  }

  public java.util.Date getEffectiveDate() {
    return (java.util.Date) getFieldValue("EffectiveDate");
  }

  public void setEffectiveDate(java.util.Date value) {
    setFieldValue("EffectiveDate", value);
  }

  public typekey.EditionStatus getEditionStatus() {
    return (typekey.EditionStatus) getFieldValue("EditionStatus");
  }

  public void setEditionStatus(typekey.EditionStatus value) {
    setFieldValue("EditionStatus", value);
  }

  public InstalledRule[] getRules() {
    return getArray(InstalledRule.class, "InstalledEdition");
  }

  public void addToRules(InstalledRule element) {
    addToArray("InstalledEdition", element);
  }

  public InstalledClauseHierarchy[] getClauseHierarchy() {
    return getArray(InstalledClauseHierarchy.class, "InstalledEdition");
  }

  public void addToClauseHierarchy(InstalledClauseHierarchy element) {
    addToArray("InstalledEdition", element);
  }
}
