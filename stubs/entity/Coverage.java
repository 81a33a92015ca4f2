// Stand-in for the platform: generated entity Coverage.
package entity;

public abstract class Coverage extends EffDated implements Clause {
  public static final gw.entity.EntityTypeRef<Coverage> TYPE = new gw.entity.EntityTypeRef<>(Coverage.class);

  public Coverage() {
    super();
  }

  public Coverage(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Coverage(KeyableBean owner) {
    super(owner);
  }
}
