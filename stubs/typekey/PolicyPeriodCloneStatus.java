// Stand-in for the platform: generated typelist PolicyPeriodCloneStatus.
package typekey;

public final class PolicyPeriodCloneStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<PolicyPeriodCloneStatus> TYPE = new gw.entity.TypeListRef<>(PolicyPeriodCloneStatus.class);

  public static final PolicyPeriodCloneStatus TC_CLONED = new PolicyPeriodCloneStatus("Cloned", "Cloned", 10, false);

  public static final PolicyPeriodCloneStatus TC_PURGEABLE = new PolicyPeriodCloneStatus("Purgeable", "Purgeable", 20, false);

  private PolicyPeriodCloneStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
