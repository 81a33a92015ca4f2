// Stand-in for the platform: a *_DYNPROP constant, the property of that name on the type given.
package gw.entity;

import gw.lang.reflect.IType;

public final class DynamicPropertyRef {
  private final String _name;

  public DynamicPropertyRef(String name) {
    _name = name;
  }

  public IEntityPropertyInfo get(IType type) {
    return ((IEntityType) type).getEntityProperty(_name);
  }
}
