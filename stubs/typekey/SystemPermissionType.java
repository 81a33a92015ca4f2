// Stand-in for the platform: generated typelist SystemPermissionType.
package typekey;

public final class SystemPermissionType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<SystemPermissionType> TYPE = new gw.entity.TypeListRef<>(SystemPermissionType.class);

  private SystemPermissionType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static SystemPermissionType get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
