// Stand-in for the platform: generated typelist QuestionSetType.
package typekey;

public final class QuestionSetType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<QuestionSetType> TYPE = new gw.entity.TypeListRef<>(QuestionSetType.class);

  public static final QuestionSetType TC_PREQUAL = new QuestionSetType("PreQual", "Pre-qualification", 10, false);

  private QuestionSetType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }

  public static QuestionSetType get(String code) {
    return TYPE.get().getTypeKey(code);
  }

  public static final QuestionSetType TC_QUALIFICATION = new QuestionSetType("Qualification", "Qualification", 10, false);

  public static final QuestionSetType TC_SUPPLEMENTAL = new QuestionSetType("Supplemental", "Supplemental", 20, false);
}
