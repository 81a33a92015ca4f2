// Stand-in for the platform: generated entity StandardWorkItem.
package entity;

/**
 * Work item keeping a target key and a batch process queue type by field name.
 */
public class StandardWorkItem extends WorkItem {
  public static final gw.entity.EntityTypeRef<StandardWorkItem> TYPE = new gw.entity.EntityTypeRef<>(StandardWorkItem.class);

  public static final gw.entity.PropertyRef TARGET_PROP = new gw.entity.PropertyRef(StandardWorkItem.class, "Target");

  public static final gw.entity.PropertyRef QUEUETYPE_PROP = new gw.entity.PropertyRef(StandardWorkItem.class, "QueueType");

  public StandardWorkItem() {
    super();
  }

  public StandardWorkItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public StandardWorkItem(KeyableBean owner) {
    super(owner);
  }

  public gw.pl.persistence.core.Key getTarget() {
    return (gw.pl.persistence.core.Key) getFieldValue("Target");
  }

  public void setTarget(gw.pl.persistence.core.Key value) {
    setFieldValue("Target", value);
  }

  public typekey.BatchProcessType getQueueType() {
    return (typekey.BatchProcessType) getFieldValue("QueueType");
  }

  public void setQueueType(typekey.BatchProcessType value) {
    setFieldValue("QueueType", value);
  }
}
