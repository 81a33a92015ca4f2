// Stand-in for the platform: generated typelist ProductAccountType.
package typekey;

public final class ProductAccountType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProductAccountType> TYPE = new gw.entity.TypeListRef<>(ProductAccountType.class);

  public static final ProductAccountType TC_ANY = new ProductAccountType("any", "Any", 10, false);

  private ProductAccountType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static ProductAccountType get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
