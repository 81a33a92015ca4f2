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
}
