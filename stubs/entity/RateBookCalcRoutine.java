// Stand-in for the platform: generated entity RateBookCalcRoutine.
package entity;

/**
 * Ties a calc routine definition to a rate book, both kept by field name, with property references
 * naming each.
 */
public class RateBookCalcRoutine extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateBookCalcRoutine> TYPE = new gw.entity.EntityTypeRef<>(RateBookCalcRoutine.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RateBookCalcRoutine.class, "ID");

  public static final gw.entity.PropertyRef RATEBOOK_PROP = new gw.entity.PropertyRef(RateBookCalcRoutine.class, "RateBook");

  public static final gw.entity.PropertyRef CALCROUTINEDEFINITION_PROP = new gw.entity.PropertyRef(RateBookCalcRoutine.class, "CalcRoutineDefinition");

  public RateBookCalcRoutine() {
    super();
  }

  public RateBookCalcRoutine(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateBookCalcRoutine(KeyableBean owner) {
    super(owner);
  }

  public RateBook getRateBook() {
    return (RateBook) getFieldValue("RateBook");
  }

  public void setRateBook(RateBook value) {
    setFieldValue("RateBook", value);
  }

  public CalcRoutineDefinition getCalcRoutineDefinition() {
    return (CalcRoutineDefinition) getFieldValue("CalcRoutineDefinition");
  }

  public void setCalcRoutineDefinition(CalcRoutineDefinition value) {
    setFieldValue("CalcRoutineDefinition", value);
  }
}
