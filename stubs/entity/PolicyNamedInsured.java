// Stand-in for the platform: generated entity PolicyNamedInsured.
package entity;

public class PolicyNamedInsured extends PolicyContactRole {
  public static final gw.entity.EntityTypeRef<PolicyNamedInsured> TYPE = new gw.entity.EntityTypeRef<>(PolicyNamedInsured.class);

  public PolicyNamedInsured() {
    super();
  }

  public PolicyNamedInsured(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyNamedInsured(KeyableBean owner) {
    super(owner);
  }
}
