// Stand-in for the platform: generated typelist APDCoreFieldType.
package typekey;

public final class APDCoreFieldType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDCoreFieldType> TYPE = new gw.entity.TypeListRef<>(APDCoreFieldType.class);

  public static final APDCoreFieldType TC_APDPRODUCT = new APDCoreFieldType("APDProduct", "Product", 10, false);

  public static final APDCoreFieldType TC_BASESTATE = new APDCoreFieldType("BaseState", "Base State", 20, false);

  public static final APDCoreFieldType TC_PREFERREDCOVERAGECURRENCY = new APDCoreFieldType("PreferredCoverageCurrency", "Preferred Coverage Currency", 30, false);

  public static final APDCoreFieldType TC_UWCOMPANYCODE = new APDCoreFieldType("UWCompanyCode", "Underwriting Company", 40, false);

  private APDCoreFieldType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
