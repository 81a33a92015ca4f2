// Stand-in for the platform: generated typelist CoverageSymbolType.
package typekey;

public final class CoverageSymbolType extends gw.entity.TypeKeyImpl {
  public static final gw.entity.TypeListRef<CoverageSymbolType> TYPE = new gw.entity.TypeListRef<>(CoverageSymbolType.class);

  public static final CoverageSymbolType TC_LIABILITY = new CoverageSymbolType("Liability", "Liability", 10, false);

  public static final CoverageSymbolType TC_PHYSICALDAMAGE = new CoverageSymbolType("PhysicalDamage", "Physical damage", 20, false);

  private CoverageSymbolType(String code, String name, int priority, boolean retired) {
    super(code, name, priority, retired);
  }
}
