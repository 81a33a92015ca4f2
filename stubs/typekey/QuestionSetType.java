// Stand-in for the platform: generated typelist QuestionSetType.
package typekey;

/**
 * Declares no typecodes, so no TC_ constants exist here, unlike the platform typelist.
 */
public final class QuestionSetType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<QuestionSetType> TYPE = new gw.entity.TypeListRef<>(QuestionSetType.class);

  private QuestionSetType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
