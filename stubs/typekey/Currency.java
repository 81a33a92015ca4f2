// Stand-in for the platform: generated typelist Currency.
package typekey;

public final class Currency extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<Currency> TYPE = new gw.entity.TypeListRef<>(Currency.class);

  public static final Currency TC_USD = new Currency("usd", "USD", 10, false);

  public static final Currency TC_EUR = new Currency("eur", "EUR", 20, false);

  private Currency(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static Currency get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static final Currency TC_GBP = new Currency("gbp", "GBP", 30, false);

  public static java.util.List<Currency> getAllTypeKeys() {
    return TYPE.get().getTypeKeys(true);
  }
}
