// Stand-in for the platform: generated typelist QuoteRoundingMode.
package typekey;

public final class QuoteRoundingMode extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<QuoteRoundingMode> TYPE = new gw.entity.TypeListRef<>(QuoteRoundingMode.class);

  public static final QuoteRoundingMode TC_HALFUP = new QuoteRoundingMode("HalfUp", "Half up", 10, false);

  private QuoteRoundingMode(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static QuoteRoundingMode get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static final QuoteRoundingMode TC_HALF_UP = new QuoteRoundingMode("HALF_UP", "Half up", 10, false);

  public static final QuoteRoundingMode TC_DOWN = new QuoteRoundingMode("DOWN", "Down", 20, false);
}
