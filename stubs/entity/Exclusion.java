// Stand-in for the platform: generated entity interface Exclusion, a kind of clause.
package entity;

public interface Exclusion extends Clause {
  gw.entity.EntityTypeRef<Exclusion> TYPE = new gw.entity.EntityTypeRef<>(Exclusion.class);
}
