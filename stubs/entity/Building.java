// Stand-in for the platform: generated entity Building.
package entity;

public class Building extends EffDated {
  public static final gw.entity.EntityTypeRef<Building> TYPE = new gw.entity.EntityTypeRef<>(Building.class);

  public Building() {
    super();
  }

  public Building(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Building(KeyableBean owner) {
    super(owner);
  }
}
