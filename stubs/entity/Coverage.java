// Stand-in for the platform: generated entity interface Coverage, a kind of clause.
package entity;

public interface Coverage extends Clause {
  gw.entity.EntityTypeRef<Coverage> TYPE = new gw.entity.EntityTypeRef<>(Coverage.class);
}
