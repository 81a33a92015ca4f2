// Stand-in for the platform: generated entity AccountContactRoleReplacement.
package entity;

public class AccountContactRoleReplacement extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AccountContactRoleReplacement> TYPE = new gw.entity.EntityTypeRef<>(AccountContactRoleReplacement.class);

  public AccountContactRoleReplacement() {
    super();
  }

  public AccountContactRoleReplacement(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AccountContactRoleReplacement(KeyableBean owner) {
    super(owner);
  }

  public String getMergedPublicID() {
    return (String) getFieldValue("MergedPublicID");
  }

  public void setMergedPublicID(String value) {
    setFieldValue("MergedPublicID", value);
  }

  public AccountContactRole getAccountContactRole() {
    return (AccountContactRole) getFieldValue("AccountContactRole");
  }

  public void setAccountContactRole(AccountContactRole value) {
    setFieldValue("AccountContactRole", value);
  }
}
