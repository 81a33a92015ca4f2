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
}
