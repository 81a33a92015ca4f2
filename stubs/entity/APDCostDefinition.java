// Stand-in for the platform: generated entity APDCostDefinition.
package entity;

public abstract class APDCostDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCostDefinition> TYPE = new gw.entity.EntityTypeRef<>(APDCostDefinition.class);

  public APDCostDefinition() {
    super();
  }

  public APDCostDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCostDefinition(KeyableBean owner) {
    super(owner);
  }

  public CostCode getCostCode() {
    return (CostCode) getFieldValue("CostCode");
  }

  public void setCostCode(CostCode value) {
    setFieldValue("CostCode", value);
  }

  public APDAttribute getBasis() {
    return (APDAttribute) getFieldValue("Basis");
  }

  public void setBasis(APDAttribute value) {
    setFieldValue("Basis", value);
  }

  public APDCostCodeFilter[] getCostCodeFilters() {
    return getArray(APDCostCodeFilter.class, "CostDefinition");
  }

  public void addToCostCodeFilters(APDCostCodeFilter element) {
    addToArray("CostDefinition", element);
  }

  public void removeFromCostCodeFilters(APDCostCodeFilter element) {
    removeFromArray(element);
  }

  public APDCostStepDefinition[] getCostSteps() {
    return getArray(APDCostStepDefinition.class, "CostDefinition");
  }

  public void addToCostSteps(APDCostStepDefinition element) {
    addToArray("CostDefinition", element);
  }

  public void removeFromCostSteps(APDCostStepDefinition element) {
    removeFromArray(element);
  }

  public Integer getPricingOrder() {
    return (Integer) getFieldValue("PricingOrder");
  }

  public void setPricingOrder(Integer value) {
    setFieldValue("PricingOrder", value);
  }
}
