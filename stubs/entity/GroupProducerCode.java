// Stand-in for the platform: generated entity GroupProducerCode.
package entity;

/**
 * Joins a group to a producer code; property references name both links.
 */
public class GroupProducerCode extends KeyableBean {
  public static final gw.entity.EntityTypeRef<GroupProducerCode> TYPE = new gw.entity.EntityTypeRef<>(GroupProducerCode.class);

  public static final gw.entity.PropertyRef GROUP_PROP = new gw.entity.PropertyRef(GroupProducerCode.class, "Group");

  public static final gw.entity.PropertyRef PRODUCERCODE_PROP = new gw.entity.PropertyRef(GroupProducerCode.class, "ProducerCode");

  public GroupProducerCode() {
    super();
  }

  public GroupProducerCode(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public GroupProducerCode(KeyableBean owner) {
    super(owner);
  }

  public Group getGroup() {
    return (Group) getFieldValue("Group");
  }

  public void setGroup(Group value) {
    setFieldValue("Group", value);
  }

  public ProducerCode getProducerCode() {
    return (ProducerCode) getFieldValue("ProducerCode");
  }

  public void setProducerCode(ProducerCode value) {
    setFieldValue("ProducerCode", value);
  }
}
