// Stand-in for the platform: generated typelist PolicyContactRole.
package typekey;

public final class PolicyContactRole extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<PolicyContactRole> TYPE = new gw.entity.TypeListRef<>(PolicyContactRole.class);

  public static final PolicyContactRole TC_APDPOLICYINVOLVEDPARTY = new PolicyContactRole("APDPolicyInvolvedParty", "Involved party", 10, false);

  private PolicyContactRole(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static PolicyContactRole get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
