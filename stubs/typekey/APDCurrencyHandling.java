// Stand-in for the platform: generated typelist APDCurrencyHandling.
package typekey;

public final class APDCurrencyHandling extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDCurrencyHandling> TYPE = new gw.entity.TypeListRef<>(APDCurrencyHandling.class);

  public static final APDCurrencyHandling TC_DOMESTIC = new APDCurrencyHandling("Domestic", "Domestic", 10, false);

  public static final APDCurrencyHandling TC_MULTICURRENCY = new APDCurrencyHandling("Multicurrency", "Multicurrency", 20, false);

  private APDCurrencyHandling(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
