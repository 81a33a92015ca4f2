// Stand-in for the platform: the TYPE constant of a generated typelist class.
package gw.entity;

import gw.lang.reflect.TypeSystem;

public final class TypeListRef<T extends TypeKey> {
  private final Class<T> _class;

  public TypeListRef(Class<T> cls) {
    _class = cls;
  }

  @SuppressWarnings("unchecked")
  public ITypeList<T> get() {
    return (ITypeList<T>) TypeSystem.get(_class);
  }
}
