// Stand-in for the platform: generated entity ProducerCode.
package entity;

public class ProducerCode extends KeyableBean {
  public static final gw.entity.EntityTypeRef<ProducerCode> TYPE = new gw.entity.EntityTypeRef<>(ProducerCode.class);

  public ProducerCode() {
    super();
  }

  public ProducerCode(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public ProducerCode(KeyableBean owner) {
    super(owner);
  }

  public String getCode() {
    return (String) getFieldValue("Code");
  }

  public void setCode(String value) {
    setFieldValue("Code", value);
  }

  public Organization getOrganization() {
    return (Organization) getFieldValue("Organization");
  }

  public void setOrganization(Organization value) {
    setFieldValue("Organization", value);
  }

  public typekey.ProducerStatus getProducerStatus() {
    return (typekey.ProducerStatus) getFieldValue("ProducerStatus");
  }

  public void setProducerStatus(typekey.ProducerStatus value) {
    setFieldValue("ProducerStatus", value);
  }

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(ProducerCode.class, "ID");

  public static final gw.entity.PropertyRef CODE_PROP = new gw.entity.PropertyRef(ProducerCode.class, "Code");

  public static final gw.entity.PropertyRef PRODUCERSTATUS_PROP = new gw.entity.PropertyRef(ProducerCode.class, "ProducerStatus");
}
