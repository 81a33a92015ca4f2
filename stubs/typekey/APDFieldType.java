// Stand-in for the platform: generated typelist APDFieldType.
package typekey;

public final class APDFieldType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDFieldType> TYPE = new gw.entity.TypeListRef<>(APDFieldType.class);

  public static final APDFieldType TC_BIGDECIMAL = new APDFieldType("bigdecimal", "Decimal", 10, false);

  public static final APDFieldType TC_BOOLEAN = new APDFieldType("boolean", "Boolean", 20, false);

  public static final APDFieldType TC_DATE = new APDFieldType("date", "Date", 30, false);

  public static final APDFieldType TC_INTEGER = new APDFieldType("integer", "Integer", 40, false);

  public static final APDFieldType TC_LOCATION = new APDFieldType("location", "Location", 50, false);

  public static final APDFieldType TC_MONEY = new APDFieldType("money", "Money", 60, false);

  public static final APDFieldType TC_PARTY = new APDFieldType("party", "Party", 70, false);

  public static final APDFieldType TC_TYPEKEY = new APDFieldType("typekey", "Typekey", 80, false);

  public static final APDFieldType TC_VARCHAR = new APDFieldType("varchar", "Text", 90, false);

  private APDFieldType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static final gw.entity.TypeFilter<APDFieldType> TF_TERMTYPES = new gw.entity.TypeFilter<>("Termtypes", TC_BIGDECIMAL, TC_BOOLEAN, TC_DATE, TC_INTEGER, TC_MONEY, TC_TYPEKEY, TC_VARCHAR);
}
