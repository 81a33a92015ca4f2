// Stand-in for the platform: generated typelist APDTagApplicability.
package typekey;

public final class APDTagApplicability extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDTagApplicability> TYPE = new gw.entity.TypeListRef<>(APDTagApplicability.class);

  public static final APDTagApplicability TC_APPLIES = new APDTagApplicability("Applies", "Applies", 10, false);

  private APDTagApplicability(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
