// Stand-in for the platform: generated typelist InstalledRuleValueType.
package typekey;

public final class InstalledRuleValueType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<InstalledRuleValueType> TYPE = new gw.entity.TypeListRef<>(InstalledRuleValueType.class);

  public static final InstalledRuleValueType TC_BOOLEAN = new InstalledRuleValueType("Boolean", "Boolean", 10, false);

  public static final InstalledRuleValueType TC_DATE = new InstalledRuleValueType("Date", "Date", 20, false);

  public static final InstalledRuleValueType TC_DECIMAL = new InstalledRuleValueType("Decimal", "Decimal", 30, false);

  public static final InstalledRuleValueType TC_INTEGER = new InstalledRuleValueType("Integer", "Integer", 40, false);

  public static final InstalledRuleValueType TC_STRING = new InstalledRuleValueType("String", "String", 50, false);

  public static final InstalledRuleValueType TC_TYPEKEY = new InstalledRuleValueType("TypeKey", "Typekey", 60, false);

  private InstalledRuleValueType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
