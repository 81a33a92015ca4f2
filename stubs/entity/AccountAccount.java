// Stand-in for the platform: generated entity AccountAccount.
package entity;

public class AccountAccount extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AccountAccount> TYPE = new gw.entity.EntityTypeRef<>(AccountAccount.class);

  public AccountAccount() {
    super();
  }

  public AccountAccount(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AccountAccount(KeyableBean owner) {
    super(owner);
  }

  public Account getSourceAccount() {
    return (Account) getFieldValue("SourceAccount");
  }

  public void setSourceAccount(Account value) {
    setFieldValue("SourceAccount", value);
  }

  public Account getTargetAccount() {
    return (Account) getFieldValue("TargetAccount");
  }

  public void setTargetAccount(Account value) {
    setFieldValue("TargetAccount", value);
  }
}
