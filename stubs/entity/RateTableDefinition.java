// Stand-in for the platform: generated entity RateTableDefinition.
package entity;

public class RateTableDefinition extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTableDefinition> TYPE = new gw.entity.EntityTypeRef<>(RateTableDefinition.class);

  public RateTableDefinition() {
    super();
  }

  public RateTableDefinition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTableDefinition(KeyableBean owner) {
    super(owner);
  }
}
