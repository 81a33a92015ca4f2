// Stand-in for the platform: generated typelist AccountContactRole.
package typekey;

public final class AccountContactRole extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<AccountContactRole> TYPE = new gw.entity.TypeListRef<>(AccountContactRole.class);

  public static final AccountContactRole TC_APDINVOLVEDPARTY = new AccountContactRole("APDInvolvedParty", "Involved party", 10, false);

  private AccountContactRole(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
