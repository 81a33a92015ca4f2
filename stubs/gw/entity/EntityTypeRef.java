// Stand-in for the platform: the TYPE constant of a generated entity class.
package gw.entity;

import gw.lang.reflect.TypeSystem;

public final class EntityTypeRef<T> {
  private final Class<T> _class;

  public EntityTypeRef(Class<T> cls) {
    _class = cls;
  }

  @SuppressWarnings("unchecked")
  public IEntityType<T> get() {
    return (IEntityType<T>) TypeSystem.get(_class);
  }

  public Class<T> getEntityClass() {
    return _class;
  }
}
