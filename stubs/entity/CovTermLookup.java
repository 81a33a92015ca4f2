// Stand-in for the platform: generated entity CovTermLookup.
package entity;

public class CovTermLookup extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CovTermLookup> TYPE = new gw.entity.EntityTypeRef<>(CovTermLookup.class);

  public CovTermLookup() {
    super();
  }

  public CovTermLookup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CovTermLookup(KeyableBean owner) {
    super(owner);
  }
}
