// Stand-in for the platform: generated entity RIProgram.
package entity;

public class RIProgram extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RIProgram> TYPE = new gw.entity.EntityTypeRef<>(RIProgram.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(RIProgram.class, "ID");

  public static final gw.entity.PropertyRef REQUIRESRECALCULATION_PROP = new gw.entity.PropertyRef(RIProgram.class, "RequiresRecalculation");

  public static final gw.entity.PropertyRef STATUS_PROP = new gw.entity.PropertyRef(RIProgram.class, "Status");

  public static final gw.entity.PropertyRef CEDINGRECALCEXPIRATIONDATE_PROP = new gw.entity.PropertyRef(RIProgram.class, "CedingRecalcExpirationDate");

  public static final gw.entity.DynamicPropertyRef EFFECTIVEDATE_DYNPROP = new gw.entity.DynamicPropertyRef("EffectiveDate");

  public RIProgram() {
    super();
  }

  public RIProgram(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RIProgram(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public Boolean getRequiresRecalculation() {
    return (Boolean) getFieldValue("RequiresRecalculation");
  }

  public boolean isRequiresRecalculation() {
    return Boolean.TRUE.equals(getFieldValue("RequiresRecalculation"));
  }

  public void setRequiresRecalculation(Boolean value) {
    setFieldValue("RequiresRecalculation", value);
  }

  public typekey.ContractStatus getStatus() {
    return (typekey.ContractStatus) getFieldValue("Status");
  }

  public void setStatus(typekey.ContractStatus value) {
    setFieldValue("Status", value);
  }

  public java.util.Date getEffectiveDate() {
    return (java.util.Date) getFieldValue("EffectiveDate");
  }

  public void setEffectiveDate(java.util.Date value) {
    setFieldValue("EffectiveDate", value);
  }

  public java.util.Date getCedingRecalcExpirationDate() {
    return (java.util.Date) getFieldValue("CedingRecalcExpirationDate");
  }

  public void setCedingRecalcExpirationDate(java.util.Date value) {
    setFieldValue("CedingRecalcExpirationDate", value);
  }
}
