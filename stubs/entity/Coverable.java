// Stand-in for the platform: generated entity interface Coverable.
package entity;

public interface Coverable {
  gw.pl.persistence.core.Key getFixedId();

  void setFixedId(gw.pl.persistence.core.Key value);
}
