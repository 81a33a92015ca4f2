// Stand-in for the platform: generated entity PolicyCondition.
package entity;

public abstract class PolicyCondition extends EffDated implements Clause {
  public static final gw.entity.EntityTypeRef<PolicyCondition> TYPE = new gw.entity.EntityTypeRef<>(PolicyCondition.class);

  public PolicyCondition() {
    super();
  }

  public PolicyCondition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public PolicyCondition(KeyableBean owner) {
    super(owner);
  }
}
