// Stand-in for the platform: generated typelist UWCompanyCode.
package typekey;

public final class UWCompanyCode extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<UWCompanyCode> TYPE = new gw.entity.TypeListRef<>(UWCompanyCode.class);

  public static final UWCompanyCode TC_DEFAULT = new UWCompanyCode("Default", "Default", 10, false);

  private UWCompanyCode(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
