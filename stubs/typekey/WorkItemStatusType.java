// Stand-in for the platform: generated typelist WorkItemStatusType.
package typekey;

/**
 * Only the Failed code is defined, unlike the platform's typelist, which also has other work item
 * statuses.
 */
public final class WorkItemStatusType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<WorkItemStatusType> TYPE = new gw.entity.TypeListRef<>(WorkItemStatusType.class);

  public static final WorkItemStatusType TC_FAILED = new WorkItemStatusType("Failed", "Failed", 20, false);

  private WorkItemStatusType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
