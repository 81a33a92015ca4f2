// Stand-in for the platform: generated entity APDRiskCoverable.
package entity;

public class APDRiskCoverable extends Coverable {
  public static final gw.entity.EntityTypeRef<APDRiskCoverable> TYPE = new gw.entity.EntityTypeRef<>(APDRiskCoverable.class);

  public APDRiskCoverable() {
    super();
  }

  public APDRiskCoverable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDRiskCoverable(KeyableBean owner) {
    super(owner);
  }
}
