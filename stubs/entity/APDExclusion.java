// Stand-in for the platform: generated entity APDExclusion.
package entity;

public class APDExclusion extends APDClause {
  public static final gw.entity.EntityTypeRef<APDExclusion> TYPE = new gw.entity.EntityTypeRef<>(APDExclusion.class);

  public APDExclusion() {
    super();
  }

  public APDExclusion(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDExclusion(KeyableBean owner) {
    super(owner);
  }
}
