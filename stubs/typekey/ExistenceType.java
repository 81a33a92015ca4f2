// Stand-in for the platform: generated typelist ExistenceType.
package typekey;

public final class ExistenceType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<ExistenceType> TYPE = new gw.entity.TypeListRef<>(ExistenceType.class);

  public static final ExistenceType TC_REQUIRED = new ExistenceType("Required", "Required", 10, false);

  public static final ExistenceType TC_ELECTABLE = new ExistenceType("Electable", "Electable", 20, false);

  public static final ExistenceType TC_SUGGESTED = new ExistenceType("Suggested", "Suggested", 30, false);

  private ExistenceType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
