// Stand-in for the platform: generated entity CalcStepDefinitionOperand.
package entity;

public class CalcStepDefinitionOperand extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CalcStepDefinitionOperand> TYPE = new gw.entity.EntityTypeRef<>(CalcStepDefinitionOperand.class);

  public static final gw.entity.PropertyRef CALCSTEP_PROP = new gw.entity.PropertyRef(CalcStepDefinitionOperand.class, "CalcStep");

  public static final gw.entity.PropertyRef TABLECODE_PROP = new gw.entity.PropertyRef(CalcStepDefinitionOperand.class, "TableCode");

  public CalcStepDefinitionOperand() {
    super();
  }

  public CalcStepDefinitionOperand(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CalcStepDefinitionOperand(KeyableBean owner) {
    super(owner);
  }

  public CalcStepDefinition getCalcStep() {
    return (CalcStepDefinition) getFieldValue("CalcStep");
  }

  public void setCalcStep(CalcStepDefinition value) {
    setFieldValue("CalcStep", value);
  }

  public String getTableCode() {
    return (String) getFieldValue("TableCode");
  }

  public void setTableCode(String value) {
    setFieldValue("TableCode", value);
  }

  public String getArgumentSourceSetCode() {
    return (String) getFieldValue("ArgumentSourceSetCode");
  }

  public void setArgumentSourceSetCode(String value) {
    setFieldValue("ArgumentSourceSetCode", value);
  }
}
