// Stand-in for the platform: generated entity InstalledEdition.
package entity;

public class InstalledEdition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<InstalledEdition> TYPE = new gw.entity.EntityTypeRef<>(InstalledEdition.class);

  public InstalledEdition() {
    super();
  }

  public InstalledEdition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public InstalledEdition(KeyableBean owner) {
    super(owner);
  }
}
