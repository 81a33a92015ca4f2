// Stand-in for the platform: generated entity Company.
package entity;

public class Company extends Contact {
  public static final gw.entity.EntityTypeRef<Company> TYPE = new gw.entity.EntityTypeRef<>(Company.class);

  public Company() {
    super();
  }

  public Company(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Company(KeyableBean owner) {
    super(owner);
  }
}
