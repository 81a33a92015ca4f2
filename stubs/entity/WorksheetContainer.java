// Stand-in for the platform: generated entity WorksheetContainer.
package entity;

/**
 * Keeps a CanPurge flag that reads false unless set true.
 */
public class WorksheetContainer extends KeyableBean {
  public static final gw.entity.EntityTypeRef<WorksheetContainer> TYPE = new gw.entity.EntityTypeRef<>(WorksheetContainer.class);

  public WorksheetContainer() {
    super();
  }

  public WorksheetContainer(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public WorksheetContainer(KeyableBean owner) {
    super(owner);
  }

  public boolean isCanPurge() {
    return Boolean.TRUE.equals(getFieldValue("CanPurge"));
  }

  public void setCanPurge(Boolean value) {
    setFieldValue("CanPurge", value);
  }
}
