// Stand-in for the platform: generated typelist StartupPage.
package typekey;

public final class StartupPage extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<StartupPage> TYPE = new gw.entity.TypeListRef<>(StartupPage.class);

  public static final StartupPage TC_DESKTOP = new StartupPage("Desktop", "Desktop", 10, false);

  public static final StartupPage TC_SEARCH = new StartupPage("Search", "Search", 20, false);

  public static final StartupPage TC_ACCOUNT = new StartupPage("Account", "Account", 30, false);

  private StartupPage(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static StartupPage get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static StartupPage getTypeKey(String code) {
    return get(code);
  }
}
