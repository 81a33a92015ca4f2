// Stand-in for the platform: generated entity CoverageSymbol.
package entity;

/**
 * Holds a pattern code and the link its group's symbol list follows.
 */
public class CoverageSymbol extends EffDated {
  public static final gw.entity.EntityTypeRef<CoverageSymbol> TYPE = new gw.entity.EntityTypeRef<>(CoverageSymbol.class);

  public CoverageSymbol() {
    super();
  }

  public CoverageSymbol(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CoverageSymbol(KeyableBean owner) {
    super(owner);
  }

  public String getPatternCode() {
    return (String) getFieldValue("PatternCode");
  }

  public void setPatternCode(String value) {
    setFieldValue("PatternCode", value);
  }

  public CoverageSymbolGroup getCoverageSymbolGroup() {
    return (CoverageSymbolGroup) getFieldValue("CoverageSymbolGroup");
  }

  public void setCoverageSymbolGroup(CoverageSymbolGroup value) {
    setFieldValue("CoverageSymbolGroup", value);
  }
}
