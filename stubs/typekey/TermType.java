// Stand-in for the platform: generated typelist TermType.
package typekey;

public final class TermType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<TermType> TYPE = new gw.entity.TypeListRef<>(TermType.class);

  public static final TermType TC_ANNUAL = new TermType("Annual", "Annual", 10, false);

  public static final TermType TC_HALFYEAR = new TermType("HalfYear", "6 months", 20, false);

  private TermType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static TermType get(String code) {
    return TYPE.get().getTypeKey(code);
  }
}
