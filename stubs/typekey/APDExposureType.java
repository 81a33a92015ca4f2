// Stand-in for the platform: generated typelist APDExposureType.
package typekey;

public final class APDExposureType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDExposureType> TYPE = new gw.entity.TypeListRef<>(APDExposureType.class);

  public static final APDExposureType TC_CONTACT = new APDExposureType("Contact", "Contact", 10, false);

  public static final APDExposureType TC_GENERIC = new APDExposureType("Generic", "Generic", 20, false);

  private APDExposureType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
