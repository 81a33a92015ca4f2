// Stand-in for the platform: generated typelist CovTermModelType.
package typekey;

public final class CovTermModelType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CovTermModelType> TYPE = new gw.entity.TypeListRef<>(CovTermModelType.class);

  public static final CovTermModelType TC_DIRECT = new CovTermModelType("Direct", "Direct", 10, false);

  public static final CovTermModelType TC_OPTION = new CovTermModelType("Option", "Option", 20, false);

  public static final CovTermModelType TC_PACKAGE = new CovTermModelType("Package", "Package", 30, false);

  public static final CovTermModelType TC_TYPEKEY = new CovTermModelType("Typekey", "Typekey", 40, false);

  public static final CovTermModelType TC_GENERIC = new CovTermModelType("Generic", "Generic", 50, false);

  private CovTermModelType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
