// Stand-in for the platform: generated typelist RateBookStatus.
package typekey;

public final class RateBookStatus extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<RateBookStatus> TYPE = new gw.entity.TypeListRef<>(RateBookStatus.class);

  public static final RateBookStatus TC_DRAFT = new RateBookStatus("Draft", "Draft", 10, false);

  public static final RateBookStatus TC_STAGE = new RateBookStatus("Stage", "Stage", 20, false);

  public static final RateBookStatus TC_ACTIVE = new RateBookStatus("Active", "Active", 40, false);

  private RateBookStatus(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
