// Stand-in for the platform: generated entity CoverageSymbolGroup.
package entity;

/**
 * Holds a pattern and policy line; lists the symbols whose group link points here.
 */
public class CoverageSymbolGroup extends EffDated {
  public static final gw.entity.EntityTypeRef<CoverageSymbolGroup> TYPE = new gw.entity.EntityTypeRef<>(CoverageSymbolGroup.class);

  public CoverageSymbolGroup() {
    super();
  }

  public CoverageSymbolGroup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CoverageSymbolGroup(KeyableBean owner) {
    super(owner);
  }

  public gw.api.productmodel.CoverageSymbolGroupPattern getPattern() {
    return (gw.api.productmodel.CoverageSymbolGroupPattern) getFieldValue("Pattern");
  }

  public void setPattern(gw.api.productmodel.CoverageSymbolGroupPattern value) {
    setFieldValue("Pattern", value);
  }

  public PolicyLine getPolicyLine() {
    return (PolicyLine) getFieldValue("PolicyLine");
  }

  public void setPolicyLine(PolicyLine value) {
    setFieldValue("PolicyLine", value);
  }

  public CoverageSymbol[] getCoverageSymbols() {
    return getArray(CoverageSymbol.class, "CoverageSymbolGroup");
  }
}
