// Stand-in for the platform: generated typelist ChargePattern.
package typekey;

public final class ChargePattern extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ChargePattern> TYPE = new gw.entity.TypeListRef<>(ChargePattern.class);

  public static final ChargePattern TC_PREMIUM = new ChargePattern("Premium", "Premium", 10, false);

  public static final ChargePattern TC_TAXES = new ChargePattern("Taxes", "Taxes and surcharges", 20, false);

  private ChargePattern(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
