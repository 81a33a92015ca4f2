// Stand-in for the platform: generated typelist PolicyTermArchiveState.
package typekey;

public final class PolicyTermArchiveState extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<PolicyTermArchiveState> TYPE = new gw.entity.TypeListRef<>(PolicyTermArchiveState.class);

  public static final PolicyTermArchiveState TC_NOTARCHIVED = new PolicyTermArchiveState("NotArchived", "Not Archived", 10, false);

  public static final PolicyTermArchiveState TC_ARCHIVED = new PolicyTermArchiveState("Archived", "Archived", 20, false);

  private PolicyTermArchiveState(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
