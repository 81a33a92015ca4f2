// Stand-in for the platform: generated typelist ProductMode.
package typekey;

public final class ProductMode extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ProductMode> TYPE = new gw.entity.TypeListRef<>(ProductMode.class);

  public static final ProductMode TC_DESIGN = new ProductMode("Design", "Design", 10, false);

  public static final ProductMode TC_USE = new ProductMode("Use", "Use", 20, false);

  public static final ProductMode TC_HIDE = new ProductMode("Hide", "Hide", 30, false);

  public static final ProductMode TC_DEVELOP = new ProductMode("Develop", "Develop", 40, false);

  private ProductMode(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static ProductMode get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static final gw.entity.TypeFilter<ProductMode> TF_DESIGNER = new gw.entity.TypeFilter<>("Designer", TC_DESIGN, TC_DEVELOP);

  public static ProductMode getTypeKey(String code) {
    return get(code);
  }
}
