// Stand-in for the platform: a *_PROP constant of a generated entity class.
package gw.entity;

import gw.lang.reflect.TypeSystem;

public final class PropertyRef {
  private final Class<?> _owner;
  private final String _name;

  public PropertyRef(Class<?> owner, String name) {
    _owner = owner;
    _name = name;
  }

  public IEntityPropertyInfo get() {
    return ((IEntityType) TypeSystem.get(_owner)).getEntityProperty(_name);
  }
}
