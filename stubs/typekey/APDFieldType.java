// Stand-in for the platform: generated typelist APDFieldType.
package typekey;

public final class APDFieldType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDFieldType> TYPE = new gw.entity.TypeListRef<>(APDFieldType.class);

  public static final APDFieldType TC_MONEY = new APDFieldType("Money", "Money", 10, false);

  public static final APDFieldType TC_BIGDECIMAL = new APDFieldType("BigDecimal", "BigDecimal", 20, false);

  public static final APDFieldType TC_TYPEKEY = new APDFieldType("Typekey", "Typekey", 30, false);

  private APDFieldType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static APDFieldType get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
