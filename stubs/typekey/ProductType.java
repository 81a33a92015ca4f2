// Stand-in for the platform: generated typelist ProductType.
package typekey;

public final class ProductType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProductType> TYPE = new gw.entity.TypeListRef<>(ProductType.class);

  public static final ProductType TC_COMMERCIAL = new ProductType("Commercial", "Commercial", 10, false);

  public static final ProductType TC_PERSONAL = new ProductType("Personal", "Personal", 20, false);

  private ProductType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
