// Stand-in for the platform: generated typelist APDTagType.
package typekey;

public final class APDTagType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDTagType> TYPE = new gw.entity.TypeListRef<>(APDTagType.class);

  public static final APDTagType TC_AUTO = new APDTagType("Auto", "Auto", 10, false);

  public static final APDTagType TC_PROPERTY = new APDTagType("Property", "Property", 20, false);

  public static final APDTagType TC_LIABILITY = new APDTagType("Liability", "Liability", 30, false);

  private APDTagType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static java.util.List<APDTagType> getTypeKeys(boolean includeRetired) {
    return TYPE.get().getTypeKeys(includeRetired);
  }

  public static final APDTagType TC_LEGACY = new APDTagType("Legacy", "Legacy", 40, true);
}
