// Stand-in for the platform: generated entity Organization.
package entity;

public class Organization extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Organization> TYPE = new gw.entity.EntityTypeRef<>(Organization.class);

  public Organization() {
    super();
  }

  public Organization(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Organization(KeyableBean owner) {
    super(owner);
  }

  public String getName() {
    return (String) getFieldValue("Name");
  }

  public void setName(String value) {
    setFieldValue("Name", value);
  }

  public Boolean getCarrier() {
    return (Boolean) getFieldValue("Carrier");
  }

  public boolean isCarrier() {
    return Boolean.TRUE.equals(getFieldValue("Carrier"));
  }

  public void setCarrier(Boolean value) {
    setFieldValue("Carrier", value);
  }

  public static final Finder finder = new Finder();

  /** Finds organizations in the store. */
  public static class Finder {
    public Organization findCarrierOrganization() {
      for (Organization o : gw.pl.persistence.core.BeanStore.all(Organization.class)) {
        if (o.isCarrier()) {
          return o;
        }
      }
      return null;
    }
  }

  public ProducerCode[] getProducerCodes() {
    return getArray(ProducerCode.class, "Organization");
  }

  public void addToProducerCodes(ProducerCode element) {
    addToArray("Organization", element);
  }

  public typekey.ProducerStatus getProducerStatus() {
    return (typekey.ProducerStatus) getFieldValue("ProducerStatus");
  }

  public void setProducerStatus(typekey.ProducerStatus value) {
    setFieldValue("ProducerStatus", value);
  }
}
