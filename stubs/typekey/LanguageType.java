// Stand-in for the platform: generated typelist LanguageType.
package typekey;

public final class LanguageType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<LanguageType> TYPE = new gw.entity.TypeListRef<>(LanguageType.class);

  public static final LanguageType TC_EN_US = new LanguageType("en_US", "English", 10, false);

  public static final LanguageType TC_FR_FR = new LanguageType("fr_FR", "French", 20, false);

  private LanguageType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
