// Stand-in for the platform: generated typelist APDFunctionType.
package typekey;

public final class APDFunctionType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDFunctionType> TYPE = new gw.entity.TypeListRef<>(APDFunctionType.class);

  public static final APDFunctionType TC_MAX = new APDFunctionType("Max", "Max", 10, false);

  public static final APDFunctionType TC_MIN = new APDFunctionType("Min", "Min", 20, false);

  public static final APDFunctionType TC_SUM = new APDFunctionType("Sum", "Sum", 30, false);

  private APDFunctionType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
