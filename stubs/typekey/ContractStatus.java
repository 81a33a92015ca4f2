// Stand-in for the platform: generated typelist ContractStatus.
package typekey;

public final class ContractStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ContractStatus> TYPE = new gw.entity.TypeListRef<>(ContractStatus.class);

  public static final ContractStatus TC_ACTIVE = new ContractStatus("Active", "Active", 10, false);

  public static final ContractStatus TC_INACTIVE = new ContractStatus("Inactive", "Inactive", 20, false);

  private ContractStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
