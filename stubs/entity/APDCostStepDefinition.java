// Stand-in for the platform: generated entity APDCostStepDefinition.
package entity;

public class APDCostStepDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDCostStepDefinition> TYPE = new gw.entity.EntityTypeRef<>(APDCostStepDefinition.class);

  public APDCostStepDefinition() {
    super();
  }

  public APDCostStepDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCostStepDefinition(KeyableBean owner) {
    super(owner);
  }

  public APDCostDefinition getCostDefinition() {
    return (APDCostDefinition) getFieldValue("CostDefinition");
  }

  public void setCostDefinition(APDCostDefinition value) {
    setFieldValue("CostDefinition", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }
}
