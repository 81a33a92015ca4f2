// Stand-in for the platform: generated entity User.
package entity;

public class User extends KeyableBean {
  public static final gw.entity.EntityTypeRef<User> TYPE = new gw.entity.EntityTypeRef<>(User.class);

  public User() {
    super();
  }

  public User(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public User(KeyableBean owner) {
    super(owner);
  }
}
