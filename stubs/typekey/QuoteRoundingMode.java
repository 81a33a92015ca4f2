// Stand-in for the platform: generated typelist QuoteRoundingMode.
package typekey;

/**
 * Declares no typecodes, so no TC_ constants exist here, unlike the platform typelist.
 */
public final class QuoteRoundingMode extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<QuoteRoundingMode> TYPE = new gw.entity.TypeListRef<>(QuoteRoundingMode.class);

  private QuoteRoundingMode(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
