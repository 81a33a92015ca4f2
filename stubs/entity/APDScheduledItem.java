// Stand-in for the platform: generated entity APDScheduledItem.
package entity;

public class APDScheduledItem extends APDCoverable {
  public static final gw.entity.EntityTypeRef<APDScheduledItem> TYPE = new gw.entity.EntityTypeRef<>(APDScheduledItem.class);

  public APDScheduledItem() {
    super();
  }

  public APDScheduledItem(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public APDScheduledItem(KeyableBean owner) {
    super(owner);
  }
}
