// Stand-in for the platform: generated typelist APDRuleValueType.
package typekey;

public final class APDRuleValueType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDRuleValueType> TYPE = new gw.entity.TypeListRef<>(APDRuleValueType.class);

  public static final APDRuleValueType TC_FIXED = new APDRuleValueType("Fixed", "Fixed", 10, false);

  public static final APDRuleValueType TC_CALCULATED = new APDRuleValueType("Calculated", "Calculated", 20, false);

  private APDRuleValueType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
