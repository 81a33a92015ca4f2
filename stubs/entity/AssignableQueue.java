// Stand-in for the platform: generated entity AssignableQueue.
package entity;

public class AssignableQueue extends KeyableBean {
  public static final gw.entity.EntityTypeRef<AssignableQueue> TYPE = new gw.entity.EntityTypeRef<>(AssignableQueue.class);

  public AssignableQueue() {
    super();
  }

  public AssignableQueue(gw.pl.persistence.core.Bundle bundle) {
    super(bundle);
  }

  public AssignableQueue(KeyableBean owner) {
    super(owner);
  }
}
