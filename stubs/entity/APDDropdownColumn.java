// Stand-in for the platform: generated entity APDDropdownColumn.
package entity;

public class APDDropdownColumn extends KeyableBean {
  public static final gw.entity.EntityTypeRef<APDDropdownColumn> TYPE = new gw.entity.EntityTypeRef<>(APDDropdownColumn.class);

  public APDDropdownColumn() {
    super();
  }

  public APDDropdownColumn(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDDropdownColumn(KeyableBean owner) {
    super(owner);
  }

  public APDTerm getTerm() {
    return (APDTerm) getFieldValue("Term");
  }

  public void setTerm(APDTerm value) {
    setFieldValue("Term", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public Integer getSequence() {
    return (Integer) getFieldValue("Sequence");
  }

  public void setSequence(Integer value) {
    setFieldValue("Sequence", value);
  }

  public typekey.CovTermModelVal getValueType() {
    return (typekey.CovTermModelVal) getFieldValue("ValueType");
  }

  public void setValueType(typekey.CovTermModelVal value) {
    setFieldValue("ValueType", value);
  }
}
