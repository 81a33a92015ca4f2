// Stand-in for the platform: generated entity CovTermOptLookup.
package entity;

public class CovTermOptLookup extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CovTermOptLookup> TYPE = new gw.entity.EntityTypeRef<>(CovTermOptLookup.class);

  public CovTermOptLookup() {
    super();
  }

  public CovTermOptLookup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CovTermOptLookup(KeyableBean owner) {
    super(owner);
  }
}
