// Stand-in for the platform: generated entity APDInvolvedParty.
package entity;

public class APDInvolvedParty extends AccountContactRole {
  public static final gw.entity.EntityTypeRef<APDInvolvedParty> TYPE = new gw.entity.EntityTypeRef<>(APDInvolvedParty.class);

  public APDInvolvedParty() {
    super();
  }

  public APDInvolvedParty(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDInvolvedParty(KeyableBean owner) {
    super(owner);
  }
}
