// Stand-in for the platform: generated entity CovTermPackLookup.
package entity;

public class CovTermPackLookup extends KeyableBean {
  public static final gw.entity.EntityTypeRef<CovTermPackLookup> TYPE = new gw.entity.EntityTypeRef<>(CovTermPackLookup.class);

  public CovTermPackLookup() {
    super();
  }

  public CovTermPackLookup(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public CovTermPackLookup(KeyableBean owner) {
    super(owner);
  }
}
