package typekey;

/** A typelist for the typekey coverage term tests: one retired code and a filter. */
public final class TermZone extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<TermZone> TYPE = new gw.entity.TypeListRef<>(TermZone.class);
  public static final TermZone TC_NORTH = new TermZone("north", "North", 10, false);
  public static final TermZone TC_SOUTH = new TermZone("south", "South", 20, false);
  public static final TermZone TC_OLD = new TermZone("old", "Old", 30, true);
  public static final gw.entity.TypeFilter<TermZone> TF_OPEN = new gw.entity.TypeFilter<>("Open", TC_NORTH, TC_OLD);

  private TermZone(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
