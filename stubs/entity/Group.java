// Stand-in for the platform: generated entity Group.
package entity;

/**
 * Adds no fields of its own.
 */
public class Group extends KeyableBean {
  public static final gw.entity.EntityTypeRef<Group> TYPE = new gw.entity.EntityTypeRef<>(Group.class);

  public Group() {
    super();
  }

  public Group(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public Group(KeyableBean owner) {
    super(owner);
  }
}
