// Stand-in for the platform: generated typelist TermType.
package typekey;

public final class TermType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<TermType> TYPE = new gw.entity.TypeListRef<>(TermType.class);

  private TermType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
