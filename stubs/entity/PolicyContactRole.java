// Stand-in for the platform: generated entity PolicyContactRole.
package entity;

public class PolicyContactRole extends EffDated {
  public static final gw.entity.EntityTypeRef<PolicyContactRole> TYPE = new gw.entity.EntityTypeRef<>(PolicyContactRole.class);

  public PolicyContactRole() {
    super();
  }

  public PolicyContactRole(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyContactRole(KeyableBean owner) {
    super(owner);
  }
}
