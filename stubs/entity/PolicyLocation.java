// Stand-in for the platform: generated entity PolicyLocation.
package entity;

public class PolicyLocation extends EffDated {
  public static final gw.entity.EntityTypeRef<PolicyLocation> TYPE = new gw.entity.EntityTypeRef<>(PolicyLocation.class);

  public PolicyLocation() {
    super();
  }

  public PolicyLocation(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyLocation(KeyableBean owner) {
    super(owner);
  }
}
