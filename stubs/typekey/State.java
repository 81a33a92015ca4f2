// Stand-in for the platform: generated typelist State.
package typekey;

public final class State extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<State> TYPE = new gw.entity.TypeListRef<>(State.class);

  /**
   * Only California is defined here, unlike the platform's State typelist, which holds many more
   * codes.
   */
  public static final State TC_CA = new State("CA", "California", 10, false);

  private State(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
