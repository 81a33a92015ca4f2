// Stand-in for the platform: generated typelist RIRecalcReason.
package typekey;

public final class RIRecalcReason extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<RIRecalcReason> TYPE = new gw.entity.TypeListRef<>(RIRecalcReason.class);

  public static final RIRecalcReason TC_PROGRAMCHANGE = new RIRecalcReason("ProgramChange", "Program Change", 10, false);

  private RIRecalcReason(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
