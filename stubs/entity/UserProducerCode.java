// Stand-in for the platform: generated entity UserProducerCode.
package entity;

/**
 * Ties a user to a producer code under a role, all kept by field name.
 */
public class UserProducerCode extends KeyableBean {
  public static final gw.entity.EntityTypeRef<UserProducerCode> TYPE = new gw.entity.EntityTypeRef<>(UserProducerCode.class);

  public static final gw.entity.PropertyRef USER_PROP = new gw.entity.PropertyRef(UserProducerCode.class, "User");

  public static final gw.entity.PropertyRef PRODUCERCODE_PROP = new gw.entity.PropertyRef(UserProducerCode.class, "ProducerCode");

  public static final gw.entity.PropertyRef ROLE_PROP = new gw.entity.PropertyRef(UserProducerCode.class, "Role");

  public UserProducerCode() {
    super();
  }

  public UserProducerCode(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public UserProducerCode(KeyableBean owner) {
    super(owner);
  }

  public User getUser() {
    return (User) getFieldValue("User");
  }

  public void setUser(User value) {
    setFieldValue("User", value);
  }

  public ProducerCode getProducerCode() {
    return (ProducerCode) getFieldValue("ProducerCode");
  }

  public void setProducerCode(ProducerCode value) {
    setFieldValue("ProducerCode", value);
  }

  public Role getRole() {
    return (Role) getFieldValue("Role");
  }

  public void setRole(Role value) {
    setFieldValue("Role", value);
  }
}
