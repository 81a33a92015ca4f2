// Stand-in for the platform: generated entity AccountContactRole.
package entity;

public class AccountContactRole extends KeyableBean implements Referenceable {
  public static final gw.entity.EntityTypeRef<AccountContactRole> TYPE = new gw.entity.EntityTypeRef<>(AccountContactRole.class);

  public static final gw.entity.PropertyRef ACCOUNTCONTACT_PROP = new gw.entity.PropertyRef(AccountContactRole.class, "AccountContact");

  public AccountContactRole() {
    super();
  }

  public AccountContactRole(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AccountContactRole(KeyableBean owner) {
    super(owner);
  }

  public AccountContact getAccountContact() {
    return (AccountContact) getFieldValue("AccountContact");
  }

  public void setAccountContact(AccountContact value) {
    setFieldValue("AccountContact", value);
  }

  public boolean isReferenced() {
    return Boolean.TRUE.equals(getFieldValue("Referenced"));
  }

  public void setReferenced(Boolean value) {
    setFieldValue("Referenced", value);
  }

  public AccountContactRoleReplacement[] getReplaces() {
    return getArray(AccountContactRoleReplacement.class, "AccountContactRole");
  }

  public void addToReplaces(AccountContactRoleReplacement element) {
    addToArray("AccountContactRole", element);
  }

  private com.elnovio.pc.domain.account.impl.AccountContactRoleImpl _impl;

  private com.elnovio.pc.domain.account.impl.AccountContactRoleImpl impl() {
    if (_impl == null) {
      _impl = new com.elnovio.pc.domain.account.impl.AccountContactRoleImpl(this);
    }
    return _impl;
  }

  @Override
  public java.util.List<Object> getCallbackHandlers() {
    return java.util.List.of(impl());
  }

  /** Removing a role asks its implementation, which may refuse. */
  @Override
  public void remove() {
    impl().removed();
  }

  public boolean canRemove() {
    return impl().canRemove();
  }

  public AccountContactRole cloneAccountContactRole() {
    return impl().cloneAccountContactRole();
  }

  public void mergeReferenceWith(Referenceable merger) {
    impl().mergeReferenceWith(merger);
  }

  public void recordReference() {
    impl().recordReference();
  }

  public void setAccountMergeContext() {
    impl().setAccountMergeContext();
  }
}
