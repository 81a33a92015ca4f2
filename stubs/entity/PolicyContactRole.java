// Stand-in for the platform: generated entity PolicyContactRole.
package entity;

public class PolicyContactRole extends EffDated {
  public static final gw.entity.EntityTypeRef<PolicyContactRole> TYPE = new gw.entity.EntityTypeRef<>(PolicyContactRole.class);

  public PolicyContactRole() {
    super();
  }

  public PolicyContactRole(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyContactRole(KeyableBean owner) {
    super(owner);
  }

  public static final gw.entity.PropertyRef ACCOUNTCONTACTROLE_PROP = new gw.entity.PropertyRef(PolicyContactRole.class, "AccountContactRole");

  public static final gw.entity.PropertyRef CONTACTDENORM_PROP = new gw.entity.PropertyRef(PolicyContactRole.class, "ContactDenorm");

  public static final gw.entity.PropertyRef EFFECTIVEDATE_PROP = new gw.entity.PropertyRef(PolicyContactRole.class, "EffectiveDate");

  public static final gw.entity.PropertyRef EXPIRATIONDATE_PROP = new gw.entity.PropertyRef(PolicyContactRole.class, "ExpirationDate");

  public static final gw.entity.DynamicPropertyRef EFFECTIVEDATE_DYNPROP = new gw.entity.DynamicPropertyRef("EffectiveDate");

  public static final gw.entity.DynamicPropertyRef EXPIRATIONDATE_DYNPROP = new gw.entity.DynamicPropertyRef("ExpirationDate");

  public AccountContactRole getAccountContactRole() {
    return (AccountContactRole) getFieldValue("AccountContactRole");
  }

  public void setAccountContactRole(AccountContactRole value) {
    setFieldValue("AccountContactRole", value);
  }

  public Contact getContactDenorm() {
    return (Contact) getFieldValue("ContactDenorm");
  }

  public void setContactDenorm(Contact value) {
    setFieldValue("ContactDenorm", value);
  }

  public gw.pl.persistence.core.Key getAccountContactRoleID() {
    return getAccountContactRole() == null ? null : getAccountContactRole().getID();
  }

  public PolicyContactRole getUnsliced() {
    return this;
  }

  /**
   * Gives back the bean itself for any date, with no slicing, unlike the platform, where a slice
   * shows an effective-dated bean's values as of the given date.
   */
  public PolicyContactRole getSlice(java.util.Date date) {
    return this;
  }

  public boolean isEffective(java.util.Date date) {
    return (getEffectiveDate() == null || !date.before(getEffectiveDate()))
        && (getExpirationDate() == null || date.before(getExpirationDate()));
  }

  /** Copies the contact of the role's account contact. */
  public void denormalizeContact() {
    setContactDenorm(getAccountContactRole().getAccountContact().getContact());
  }

  public typekey.PolicyContactRole getSubtype() {
    return typekey.PolicyContactRole.get(getClass().getSimpleName());
  }
}
