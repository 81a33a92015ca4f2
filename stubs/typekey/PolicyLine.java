// Stand-in for the platform: generated typelist PolicyLine.
package typekey;

public final class PolicyLine extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<PolicyLine> TYPE = new gw.entity.TypeListRef<>(PolicyLine.class);

  public static final PolicyLine TC_APDMANUALPOLICYLINE = new PolicyLine("APDManualPolicyLine", "APD line", 10, false);

  private PolicyLine(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static PolicyLine get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static final PolicyLine TC_MANUALLINE = new PolicyLine("ManualLine", "Manual line", 10, false);

  public static final PolicyLine TC_BUSINESSAUTOLINE = new PolicyLine("BusinessAutoLine", "Business auto line", 30, false);
}
