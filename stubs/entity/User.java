// Stand-in for the platform: generated entity User.
package entity;

/**
 * Keeps organization and two flags by field name, the flags reading false unless set true;
 * util.getCurrentUser asks the common dependencies.
 */
public class User extends KeyableBean {
  public static final gw.entity.EntityTypeRef<User> TYPE = new gw.entity.EntityTypeRef<>(User.class);

  public User() {
    super();
  }

  public User(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public User(KeyableBean owner) {
    super(owner);
  }

  public Organization getOrganization() {
    return (Organization) getFieldValue("Organization");
  }

  public void setOrganization(Organization value) {
    setFieldValue("Organization", value);
  }

  public boolean isExternalUser() {
    return Boolean.TRUE.equals(getFieldValue("ExternalUser"));
  }

  public void setExternalUser(Boolean value) {
    setFieldValue("ExternalUser", value);
  }

  public boolean isUseProducerCodeSecurity() {
    return Boolean.TRUE.equals(getFieldValue("UseProducerCodeSecurity"));
  }

  public void setUseProducerCodeSecurity(Boolean value) {
    setFieldValue("UseProducerCodeSecurity", value);
  }

  /** The current user: the one the current service token stands for. */
  public static final Util util = new Util();

  public static class Util {
    public User getCurrentUser() {
      return com.elnovio.pl.system.dependency.PLDependencies.getCommonDependencies().getCurrentUser();
    }
  }
}
