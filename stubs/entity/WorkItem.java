// Stand-in for the platform: generated entity WorkItem.
package entity;

/**
 * Base work item keeping history ID, creation time, availability and status by field name;
 * AvailableSince is held as a BigDecimal, not a date.
 */
public abstract class WorkItem extends KeyableBean {
  public static final gw.entity.EntityTypeRef<WorkItem> TYPE = new gw.entity.EntityTypeRef<>(WorkItem.class);

  public static final gw.entity.DynamicPropertyRef PROCESSHISTORYID_DYNPROP = new gw.entity.DynamicPropertyRef("ProcessHistoryID");

  public static final gw.entity.DynamicPropertyRef CREATIONTIME_DYNPROP = new gw.entity.DynamicPropertyRef("CreationTime");

  public static final gw.entity.DynamicPropertyRef AVAILABLESINCE_DYNPROP = new gw.entity.DynamicPropertyRef("AvailableSince");

  public WorkItem() {
    super();
  }

  public WorkItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public WorkItem(KeyableBean owner) {
    super(owner);
  }

  public Long getProcessHistoryID() {
    return (Long) getFieldValue("ProcessHistoryID");
  }

  public void setProcessHistoryID(Long value) {
    setFieldValue("ProcessHistoryID", value);
  }

  public java.util.Date getCreationTime() {
    return (java.util.Date) getFieldValue("CreationTime");
  }

  public void setCreationTime(java.util.Date value) {
    setFieldValue("CreationTime", value);
  }

  public java.math.BigDecimal getAvailableSince() {
    return (java.math.BigDecimal) getFieldValue("AvailableSince");
  }

  public void setAvailableSince(java.math.BigDecimal value) {
    setFieldValue("AvailableSince", value);
  }

  public typekey.WorkItemStatusType getStatus() {
    return (typekey.WorkItemStatusType) getFieldValue("Status");
  }

  public void setStatus(typekey.WorkItemStatusType value) {
    setFieldValue("Status", value);
  }
}
