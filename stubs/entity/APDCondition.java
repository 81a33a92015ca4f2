// Stand-in for the platform: generated entity APDCondition.
package entity;

public class APDCondition extends APDClause {
  public static final gw.entity.EntityTypeRef<APDCondition> TYPE = new gw.entity.EntityTypeRef<>(APDCondition.class);

  public APDCondition() {
    super();
  }

  public APDCondition(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDCondition(KeyableBean owner) {
    super(owner);
  }
}
