// Stand-in for the platform: generated typelist ModifierDataType.
package typekey;

public final class ModifierDataType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ModifierDataType> TYPE = new gw.entity.TypeListRef<>(ModifierDataType.class);

  public static final ModifierDataType TC_RATE = new ModifierDataType("Rate", "Rate", 10, false);

  public static final ModifierDataType TC_BOOLEAN = new ModifierDataType("Boolean", "Boolean", 20, false);

  private ModifierDataType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
