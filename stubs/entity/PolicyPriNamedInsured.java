// Stand-in for the platform: generated entity PolicyPriNamedInsured.
package entity;

public class PolicyPriNamedInsured extends PolicyNamedInsured {
  public static final gw.entity.EntityTypeRef<PolicyPriNamedInsured> TYPE = new gw.entity.EntityTypeRef<>(PolicyPriNamedInsured.class);

  public PolicyPriNamedInsured() {
    super();
  }

  public PolicyPriNamedInsured(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyPriNamedInsured(KeyableBean owner) {
    super(owner);
  }
}
