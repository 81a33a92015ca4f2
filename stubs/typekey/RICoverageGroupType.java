// Stand-in for the platform: generated typelist RICoverageGroupType.
package typekey;

public final class RICoverageGroupType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<RICoverageGroupType> TYPE = new gw.entity.TypeListRef<>(RICoverageGroupType.class);

  public static final RICoverageGroupType TC_PROPERTY = new RICoverageGroupType("Property", "Property", 10, false);

  private RICoverageGroupType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
