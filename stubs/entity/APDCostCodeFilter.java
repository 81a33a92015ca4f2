// Stand-in for the platform: generated entity APDCostCodeFilter.
package entity;

public class APDCostCodeFilter extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCostCodeFilter> TYPE = new gw.entity.EntityTypeRef<>(APDCostCodeFilter.class);

  public APDCostCodeFilter() {
    super();
  }

  public APDCostCodeFilter(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCostCodeFilter(KeyableBean owner) {
    super(owner);
  }

  public APDCostDefinition getCostDefinition() {
    return (APDCostDefinition) getFieldValue("CostDefinition");
  }

  public void setCostDefinition(APDCostDefinition value) {
    setFieldValue("CostDefinition", value);
  }

  public CostCode getCostCode() {
    return (CostCode) getFieldValue("CostCode");
  }

  public void setCostCode(CostCode value) {
    setFieldValue("CostCode", value);
  }
}
