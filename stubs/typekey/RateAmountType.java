// Stand-in for the platform: generated typelist RateAmountType.
package typekey;

public final class RateAmountType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<RateAmountType> TYPE = new gw.entity.TypeListRef<>(RateAmountType.class);

  public static final RateAmountType TC_STDPREMIUM = new RateAmountType("StdPremium", "Standard premium", 10, false);

  public static final RateAmountType TC_NONPREMIUM = new RateAmountType("NonPremium", "Non-premium", 20, false);

  public static final RateAmountType TC_TAXSURCHARGE = new RateAmountType("TaxSurcharge", "Tax or surcharge", 30, false);

  private RateAmountType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
