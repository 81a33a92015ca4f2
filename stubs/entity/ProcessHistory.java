// Stand-in for the platform: generated entity ProcessHistory.
package entity;

public class ProcessHistory extends KeyableBean {
  public static final gw.entity.EntityTypeRef<ProcessHistory> TYPE = new gw.entity.EntityTypeRef<>(ProcessHistory.class);

  public static final gw.entity.PropertyRef ID_PROP = new gw.entity.PropertyRef(ProcessHistory.class, "ID");

  public ProcessHistory() {
    super();
  }

  public ProcessHistory(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public ProcessHistory(KeyableBean owner) {
    super(owner);
  }

  public typekey.BatchProcessType getProcessType() {
    return (typekey.BatchProcessType) getFieldValue("ProcessType");
  }

  public void setProcessType(typekey.BatchProcessType value) {
    setFieldValue("ProcessType", value);
  }
}
