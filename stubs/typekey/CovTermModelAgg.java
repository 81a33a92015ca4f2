// Stand-in for the platform: generated typelist CovTermModelAgg.
package typekey;

public final class CovTermModelAgg extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CovTermModelAgg> TYPE = new gw.entity.TypeListRef<>(CovTermModelAgg.class);

  private CovTermModelAgg(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
