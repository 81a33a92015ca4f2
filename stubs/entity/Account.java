// Stand-in for the platform: generated entity Account.
package entity;

public class Account extends KeyableBean implements EventAware {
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

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(Account.class, "ID");

  public String getAccountNumber() {
    return (String) getFieldValue("AccountNumber");
  }

  public void setAccountNumber(String value) {
    setFieldValue("AccountNumber", value);
  }

  public Boolean getFrozen() {
    return (Boolean) getFieldValue("Frozen");
  }

  public boolean isFrozen() {
    return Boolean.TRUE.equals(getFieldValue("Frozen"));
  }

  public void setFrozen(Boolean value) {
    setFieldValue("Frozen", value);
  }

  public FrozenSet getFrozenSet() {
    return (FrozenSet) getFieldValue("FrozenSet");
  }

  public void setFrozenSet(FrozenSet value) {
    setFieldValue("FrozenSet", value);
  }

  public AccountAccount[] getSourceRelatedAccounts() {
    return getArray(AccountAccount.class, "SourceAccount");
  }

  public AccountAccount[] getTargetRelatedAccounts() {
    return getArray(AccountAccount.class, "TargetAccount");
  }

  public AccountContact[] getAccountContacts() {
    return getArray(AccountContact.class, "Account");
  }

  public void addToAccountContacts(AccountContact element) {
    addToArray("Account", element);
  }

  /** A new contact of the type, joined to the account by a new account contact. */
  public AccountContact addNewAccountContactOfType(typekey.ContactType type) {
    AccountContact accountContact = new AccountContact(this);
    accountContact.setContact(newSubtype(type, this));
    addToAccountContacts(accountContact);
    return accountContact;
  }
}
