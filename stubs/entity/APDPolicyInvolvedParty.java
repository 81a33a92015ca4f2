// Stand-in for the platform: generated entity APDPolicyInvolvedParty.
package entity;

public class APDPolicyInvolvedParty extends PolicyContactRole {
  public static final gw.entity.EntityTypeRef<APDPolicyInvolvedParty> TYPE = new gw.entity.EntityTypeRef<>(APDPolicyInvolvedParty.class);

  public APDPolicyInvolvedParty() {
    super();
  }

  public APDPolicyInvolvedParty(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDPolicyInvolvedParty(KeyableBean owner) {
    super(owner);
  }
}
