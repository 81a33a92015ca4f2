// Stand-in for the platform: generated typelist APDRuleType.
package typekey;

public final class APDRuleType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDRuleType> TYPE = new gw.entity.TypeListRef<>(APDRuleType.class);

  public static final APDRuleType TC_EXISTENCE = new APDRuleType("Existence", "Existence", 10, false);

  public static final APDRuleType TC_DEFAULT = new APDRuleType("Default", "Default", 20, false);

  public static final APDRuleType TC_MIN = new APDRuleType("Min", "Min", 30, false);

  public static final APDRuleType TC_MAX = new APDRuleType("Max", "Max", 40, false);

  public static final APDRuleType TC_TAG = new APDRuleType("Tag", "Tag", 50, false);

  private APDRuleType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
