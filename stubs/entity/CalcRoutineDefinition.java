// Stand-in for the platform: generated entity CalcRoutineDefinition.
package entity;

public class CalcRoutineDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CalcRoutineDefinition> TYPE = new gw.entity.EntityTypeRef<>(CalcRoutineDefinition.class);

  public CalcRoutineDefinition() {
    super();
  }

  public CalcRoutineDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CalcRoutineDefinition(KeyableBean owner) {
    super(owner);
  }

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(CalcRoutineDefinition.class, "ID");

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }

  public Integer getVersion() {
    return (Integer) getFieldValue("Version");
  }

  public void setVersion(Integer value) {
    setFieldValue("Version", value);
  }

  public CalcStepDefinition[] getSteps() {
    return getArray(CalcStepDefinition.class, "CalcRoutineDefinition");
  }
}
