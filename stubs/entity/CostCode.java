// Stand-in for the platform: generated entity CostCode.
package entity;

public class CostCode extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CostCode> TYPE = new gw.entity.EntityTypeRef<>(CostCode.class);

  public CostCode() {
    super();
  }

  public CostCode(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CostCode(KeyableBean owner) {
    super(owner);
  }

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }

  public String getDescription() {
    return (String) getFieldValue("Description");
  }

  public void setDescription(String value) {
    setFieldValue("Description", value);
  }
}
