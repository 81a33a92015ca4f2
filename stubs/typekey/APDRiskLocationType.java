// Stand-in for the platform: generated typelist APDRiskLocationType.
package typekey;

public final class APDRiskLocationType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<APDRiskLocationType> TYPE = new gw.entity.TypeListRef<>(APDRiskLocationType.class);

  public static final APDRiskLocationType TC_USEPARENT = new APDRiskLocationType("UseParent", "Use Parent", 10, false);

  public static final APDRiskLocationType TC_REFLOCATION = new APDRiskLocationType("RefLocation", "Reference Location", 20, false);

  public static final APDRiskLocationType TC_POLICYLOCATION = new APDRiskLocationType("PolicyLocation", "Policy Location", 30, false);

  private APDRiskLocationType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
