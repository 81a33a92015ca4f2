// Stand-in for the platform: generated entity RateTable.
package entity;

public class RateTable extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateTable> TYPE = new gw.entity.EntityTypeRef<>(RateTable.class);

  public RateTable() {
    super();
  }

  public RateTable(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateTable(KeyableBean owner) {
    super(owner);
  }
}
