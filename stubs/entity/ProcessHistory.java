// Stand-in for the platform: generated entity ProcessHistory.
package entity;

public class ProcessHistory extends KeyableBean {
  public static final gw.entity.EntityTypeRef<ProcessHistory> TYPE = new gw.entity.EntityTypeRef<>(ProcessHistory.class);

  public ProcessHistory() {
    super();
  }

  public ProcessHistory(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public ProcessHistory(KeyableBean owner) {
    super(owner);
  }

  public void setProcessType(typekey.BatchProcessType value) {
    setFieldValue("ProcessType", value);
  }
}
