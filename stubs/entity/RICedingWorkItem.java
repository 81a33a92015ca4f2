// Stand-in for the platform: generated entity RICedingWorkItem.
package entity;

public abstract class RICedingWorkItem extends WorkItem {
  public static final gw.entity.EntityTypeRef<RICedingWorkItem> TYPE = new gw.entity.EntityTypeRef<>(RICedingWorkItem.class);

  public RICedingWorkItem() {
    super();
  }

  public RICedingWorkItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RICedingWorkItem(KeyableBean owner) {
    super(owner);
  }

  public boolean isRecalculateAll() {
    return Boolean.TRUE.equals(getFieldValue("RecalculateAll"));
  }

  public void setRecalculateAll(boolean value) {
    setFieldValue("RecalculateAll", value);
  }

  public typekey.RIRecalcReason getRecalcReason() {
    return (typekey.RIRecalcReason) getFieldValue("RecalcReason");
  }

  public void setRecalcReason(typekey.RIRecalcReason value) {
    setFieldValue("RecalcReason", value);
  }

  public String getCommentText() {
    return (String) getFieldValue("CommentText");
  }

  public void setCommentText(String value) {
    setFieldValue("CommentText", value);
  }
}
