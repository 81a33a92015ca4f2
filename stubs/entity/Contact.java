// Stand-in for the platform: generated entity Contact.
package entity;

public class Contact extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Contact> TYPE = new gw.entity.EntityTypeRef<>(Contact.class);

  public Contact() {
    super();
  }

  public Contact(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Contact(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }
}
