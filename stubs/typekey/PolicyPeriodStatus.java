// Stand-in for the platform: generated typelist PolicyPeriodStatus.
package typekey;

public final class PolicyPeriodStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<PolicyPeriodStatus> TYPE = new gw.entity.TypeListRef<>(PolicyPeriodStatus.class);

  public static final PolicyPeriodStatus TC_DRAFT = new PolicyPeriodStatus("Draft", "Draft", 10, false);

  public static final PolicyPeriodStatus TC_BOUND = new PolicyPeriodStatus("Bound", "Bound", 30, false);

  private PolicyPeriodStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
