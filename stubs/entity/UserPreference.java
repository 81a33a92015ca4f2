// Stand-in for the platform: generated entity UserPreference.
package entity;

/**
 * Keys a named preference value of any type to a user, all kept by field name.
 */
public class UserPreference extends KeyableBean {
  public static final gw.entity.EntityTypeRef<UserPreference> TYPE = new gw.entity.EntityTypeRef<>(UserPreference.class);

  public static final gw.entity.PropertyRef USER_PROP = new gw.entity.PropertyRef(UserPreference.class, "User");

  public static final gw.entity.PropertyRef PREFERENCEKEY_PROP = new gw.entity.PropertyRef(UserPreference.class, "PreferenceKey");

  public static final gw.entity.PropertyRef NAME_PROP = new gw.entity.PropertyRef(UserPreference.class, "Name");

  public UserPreference() {
    super();
  }

  public UserPreference(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public UserPreference(KeyableBean owner) {
    super(owner);
  }

  public User getUser() {
    return (User) getFieldValue("User");
  }

  public void setUser(User value) {
    setFieldValue("User", value);
  }

  public String getPreferenceKey() {
    return (String) getFieldValue("PreferenceKey");
  }

  public void setPreferenceKey(String value) {
    setFieldValue("PreferenceKey", value);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public Object getValue() {
    return (Object) getFieldValue("Value");
  }

  public void setValue(Object value) {
    setFieldValue("Value", value);
  }
}
