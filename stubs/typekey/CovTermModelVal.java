// Stand-in for the platform: generated typelist CovTermModelVal.
package typekey;

public final class CovTermModelVal extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CovTermModelVal> TYPE = new gw.entity.TypeListRef<>(CovTermModelVal.class);

  public static final CovTermModelVal TC_COUNT = new CovTermModelVal("count", "Count", 10, false);

  public static final CovTermModelVal TC_DAYS = new CovTermModelVal("days", "Days", 20, false);

  public static final CovTermModelVal TC_HOURS = new CovTermModelVal("hours", "Hours", 30, false);

  public static final CovTermModelVal TC_MONEY = new CovTermModelVal("money", "Money", 40, false);

  public static final CovTermModelVal TC_OTHER = new CovTermModelVal("other", "Other", 50, false);

  public static final CovTermModelVal TC_PERCENT = new CovTermModelVal("percent", "Percent", 60, false);

  private CovTermModelVal(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static CovTermModelVal get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static CovTermModelVal getTypeKey(String code) {
    return get(code);
  }
}
