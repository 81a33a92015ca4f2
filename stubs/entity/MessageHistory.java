// Stand-in for the platform: generated entity MessageHistory.
package entity;

public class MessageHistory extends KeyableBean {
  public static final gw.entity.EntityTypeRef<MessageHistory> TYPE = new gw.entity.EntityTypeRef<>(MessageHistory.class);

  public static final gw.entity.PropertyRef POLICYPERIOD_PROP = new gw.entity.PropertyRef(MessageHistory.class, "PolicyPeriod");

  public MessageHistory() {
    super();
  }

  public MessageHistory(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public MessageHistory(KeyableBean owner) {
    super(owner);
  }

  public PolicyPeriod getPolicyPeriod() {
    return (PolicyPeriod) getFieldValue("PolicyPeriod");
  }

  public void setPolicyPeriod(PolicyPeriod value) {
    setFieldValue("PolicyPeriod", value);
  }
}
