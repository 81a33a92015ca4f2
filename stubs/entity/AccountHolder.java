// Stand-in for the platform: generated entity AccountHolder.
package entity;

public class AccountHolder extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AccountHolder> TYPE = new gw.entity.EntityTypeRef<>(AccountHolder.class);

  public AccountHolder() {
    super();
  }

  public AccountHolder(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AccountHolder(KeyableBean owner) {
    super(owner);
  }

  public AccountContact getAccountContact() {
    return (AccountContact) getFieldValue("AccountContact");
  }

  public void setAccountContact(AccountContact value) {
    setFieldValue("AccountContact", value);
  }
}
