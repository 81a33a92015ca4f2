// Stand-in for the platform: generated entity Account.
package entity;

public class Account extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Account> TYPE = new gw.entity.EntityTypeRef<>(Account.class);

  public Account() {
    super();
  }

  public Account(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Account(KeyableBean owner) {
    super(owner);
  }

  public AccountHolder getAccountHolder() {
    return (AccountHolder) getFieldValue("AccountHolder");
  }

  public void setAccountHolder(AccountHolder value) {
    setFieldValue("AccountHolder", value);
  }
}
