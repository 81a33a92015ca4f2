// Stand-in for the platform: generated typelist CovTermModelAgg.
package typekey;

public final class CovTermModelAgg extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CovTermModelAgg> TYPE = new gw.entity.TypeListRef<>(CovTermModelAgg.class);

  public static final CovTermModelAgg TC_EA = new CovTermModelAgg("ea", "Each Occurrence", 10, false);

  public static final CovTermModelAgg TC_AG = new CovTermModelAgg("ag", "Aggregate", 20, false);

  private CovTermModelAgg(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static CovTermModelAgg get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
