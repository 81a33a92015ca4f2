// Stand-in for the platform: generated entity BusinessAutoLine.
package entity;

public class BusinessAutoLine extends PolicyLine implements Modifiable {
  public static final gw.entity.EntityTypeRef<BusinessAutoLine> TYPE = new gw.entity.EntityTypeRef<>(BusinessAutoLine.class);

  public BusinessAutoLine() {
    super();
  }

  public BusinessAutoLine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public BusinessAutoLine(KeyableBean owner) {
    super(owner);
  }

  public CoverageSymbolGroup[] getCoverageSymbolGroups() {
    return getArray(CoverageSymbolGroup.class, "PolicyLine");
  }

  public Modifier[] getModifiers() {
    return getArray(Modifier.class, "Modifiable");
  }
}
