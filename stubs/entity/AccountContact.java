// Stand-in for the platform: generated entity AccountContact.
package entity;

public class AccountContact extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AccountContact> TYPE = new gw.entity.EntityTypeRef<>(AccountContact.class);

  public AccountContact() {
    super();
  }

  public AccountContact(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AccountContact(KeyableBean owner) {
    super(owner);
  }

  public Contact getContact() {
    return (Contact) getFieldValue("Contact");
  }

  public void setContact(Contact value) {
    setFieldValue("Contact", value);
  }

  public static final gw.entity.PropertyRef CONTACT_PROP = new gw.entity.PropertyRef(AccountContact.class, "Contact");

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(AccountContact.class, "ID");

  public Account getAccount() {
    return (Account) getFieldValue("Account");
  }

  public void setAccount(Account value) {
    setFieldValue("Account", value);
  }

  public AccountContactRole[] getRoles() {
    return getArray(AccountContactRole.class, "AccountContact");
  }

  public void addToRoles(AccountContactRole element) {
    addToArray("AccountContact", element);
  }

  /** A new role of the subtype on this account contact. */
  public AccountContactRole addNewRole(typekey.AccountContactRole subtype) {
    AccountContactRole role = newSubtype(subtype, this);
    addToRoles(role);
    return role;
  }
}
