// Stand-in for the platform: generated typelist SystemPermissionType.
package typekey;

/**
 * Only three permission codes are defined, unlike the platform's typelist, which holds many more.
 */
public final class SystemPermissionType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<SystemPermissionType> TYPE = new gw.entity.TypeListRef<>(SystemPermissionType.class);

  private SystemPermissionType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static final SystemPermissionType TC_PLCYVIEW = new SystemPermissionType("plcyview", "View policy", 10, false);

  public static final SystemPermissionType TC_ACCTVIEW = new SystemPermissionType("acctview", "View account", 20, false);

  public static final SystemPermissionType TC_ACCTCREATE = new SystemPermissionType("acctcreate", "Create account", 30, false);
}
