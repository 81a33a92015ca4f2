// Stand-in for the platform: generated entity RateBook.
package entity;

public class RateBook extends KeyableBean {
  public static final gw.entity.EntityTypeRef<RateBook> TYPE = new gw.entity.EntityTypeRef<>(RateBook.class);

  public RateBook() {
    super();
  }

  public RateBook(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public RateBook(KeyableBean owner) {
    super(owner);
  }
}
