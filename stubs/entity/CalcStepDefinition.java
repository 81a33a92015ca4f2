// Stand-in for the platform: generated entity CalcStepDefinition.
package entity;

public class CalcStepDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CalcStepDefinition> TYPE = new gw.entity.EntityTypeRef<>(CalcStepDefinition.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(CalcStepDefinition.class, "ID");

  public static final gw.entity.PropertyRef CALCROUTINEDEFINITION_PROP = new gw.entity.PropertyRef(CalcStepDefinition.class, "CalcRoutineDefinition");

  public CalcStepDefinition() {
    super();
  }

  public CalcStepDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CalcStepDefinition(KeyableBean owner) {
    super(owner);
  }

  public CalcRoutineDefinition getCalcRoutineDefinition() {
    return (CalcRoutineDefinition) getFieldValue("CalcRoutineDefinition");
  }

  public void setCalcRoutineDefinition(CalcRoutineDefinition value) {
    setFieldValue("CalcRoutineDefinition", value);
  }

  public CalcStepDefinitionOperand[] getOperands() {
    return getArray(CalcStepDefinitionOperand.class, "CalcStep");
  }
}
