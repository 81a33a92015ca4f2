// Stand-in for the platform: generated entity APDCost.
package entity;

public abstract class APDCost extends Cost {
  public static final gw.entity.EntityTypeRef<APDCost> TYPE = new gw.entity.EntityTypeRef<>(APDCost.class);

  public APDCost() {
    super();
  }

  public APDCost(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCost(KeyableBean owner) {
    super(owner);
  }

  public APDManualPolicyLine getManualPolicyLine() {
    return (APDManualPolicyLine) getFieldValue("ManualPolicyLine");
  }

  public void setManualPolicyLine(APDManualPolicyLine value) {
    setFieldValue("ManualPolicyLine", value);
  }

  static {
    com.elnovio.pl.persistence.code.EntityInternalAccess.implement(APDCost.class, "gw.apd.financials.APDCostMethods", "gw.apd.financials.APDCostMethodsImpl");
  }
}
