// Stand-in for the platform: generated entity Exclusion.
package entity;

public abstract class Exclusion extends EffDated implements Clause {
  public static final gw.entity.EntityTypeRef<Exclusion> TYPE = new gw.entity.EntityTypeRef<>(Exclusion.class);

  public Exclusion() {
    super();
  }

  public Exclusion(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Exclusion(KeyableBean owner) {
    super(owner);
  }
}
