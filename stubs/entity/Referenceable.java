// Stand-in for the platform: generated entity interface Referenceable.
package entity;

public interface Referenceable extends gw.pl.persistence.core.Bean {
  boolean isReferenced();

  void setReferenced(Boolean value);
}
