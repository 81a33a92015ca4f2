// Stand-in for the platform: generated entity APDTerm.
package entity;

public class APDTerm extends APDAttribute {
  public static final gw.entity.EntityTypeRef<APDTerm> TYPE = new gw.entity.EntityTypeRef<>(APDTerm.class);

  public APDTerm() {
    super();
  }

  public APDTerm(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDTerm(KeyableBean owner) {
    super(owner);
  }

  public APDClause getClause() {
    return (APDClause) getFieldValue("Clause");
  }

  public void setClause(APDClause value) {
    setFieldValue("Clause", value);
  }

  public Boolean getScheduleItemAttribute() {
    return (Boolean) getFieldValue("ScheduleItemAttribute");
  }

  public boolean isScheduleItemAttribute() {
    return Boolean.TRUE.equals(getFieldValue("ScheduleItemAttribute"));
  }

  public void setScheduleItemAttribute(Boolean value) {
    setFieldValue("ScheduleItemAttribute", value);
  }

  public Boolean getGenerateAsClauseTerm() {
    return (Boolean) getFieldValue("GenerateAsClauseTerm");
  }

  public boolean isGenerateAsClauseTerm() {
    return Boolean.TRUE.equals(getFieldValue("GenerateAsClauseTerm"));
  }

  public void setGenerateAsClauseTerm(Boolean value) {
    setFieldValue("GenerateAsClauseTerm", value);
  }

  public APDDropdownColumn[] getDropdownColumns() {
    return getArray(APDDropdownColumn.class, "Term");
  }

  public void addToDropdownColumns(APDDropdownColumn element) {
    addToArray("Term", element);
  }

  public void removeFromDropdownColumns(APDDropdownColumn element) {
    removeFromArray(element);
  }
}
