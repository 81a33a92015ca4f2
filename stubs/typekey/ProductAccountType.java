// Stand-in for the platform: generated typelist ProductAccountType.
package typekey;

public final class ProductAccountType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProductAccountType> TYPE = new gw.entity.TypeListRef<>(ProductAccountType.class);

  public static final ProductAccountType TC_ANY = new ProductAccountType("Any", "Any", 10, false);

  public static final ProductAccountType TC_COMPANY = new ProductAccountType("Company", "Company", 20, false);

  public static final ProductAccountType TC_PERSON = new ProductAccountType("Person", "Person", 30, false);

  private ProductAccountType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
