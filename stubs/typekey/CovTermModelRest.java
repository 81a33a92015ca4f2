// Stand-in for the platform: generated typelist CovTermModelRest.
package typekey;

public final class CovTermModelRest extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CovTermModelRest> TYPE = new gw.entity.TypeListRef<>(CovTermModelRest.class);

  public static final CovTermModelRest TC_PP = new CovTermModelRest("pp", "Per Person", 10, false);

  private CovTermModelRest(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
