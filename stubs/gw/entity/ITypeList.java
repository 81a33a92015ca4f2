// Stand-in for the platform: the type of a typelist, which finds its typecodes.
package gw.entity;

import gw.lang.reflect.IType;

import java.util.List;

public interface ITypeList<T extends TypeKey> extends IType {
  List<T> getTypeKeys(boolean includeRetired);

  T getTypeKey(String code);

  /** The typefilter of the given name: a TypeFilter constant of the typelist's class; null if there is none. */
  default com.elnovio.commons.typelist.TypeFilter getTypeFilter(String name) {
    for (java.lang.reflect.Field f : getBackingClass().getFields()) {
      try {
        if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof ITypeFilter filter && filter.getName().equals(name)) {
          return new com.elnovio.commons.typelist.TypeFilter(filter);
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return null;
  }

  /** The typecodes of the named typefilter, retired ones included; empty if there is no such filter. */
  default List<? extends TypeKey> getTypeKeysByFilterName(String name) {
    com.elnovio.commons.typelist.TypeFilter filter = getTypeFilter(name);
    return filter == null ? List.of() : filter.getTypeKeys();
  }
}
