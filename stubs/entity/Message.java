// Stand-in for the platform: generated entity Message.
package entity;

public class Message extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Message> TYPE = new gw.entity.EntityTypeRef<>(Message.class);

  public static final gw.entity.PropertyRef POLICYPERIOD_PROP = new gw.entity.PropertyRef(Message.class, "PolicyPeriod");

  public Message() {
    super();
  }

  public Message(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Message(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getPolicyPeriod() {
    return (PolicyPeriod) getFieldValue("PolicyPeriod");
  }

  public void setPolicyPeriod(PolicyPeriod value) {
    setFieldValue("PolicyPeriod", value);
  }
}
