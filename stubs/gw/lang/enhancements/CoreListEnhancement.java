// Stand-in for the platform: the scripting runtime's helpers on lists.
package gw.lang.enhancements;

import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.List;

public class CoreListEnhancement {
  /** The same list, once every element is checked to be of the given type (null passes). */
  public static List cast(List list, LazyTypeResolver elem, LazyTypeResolver result, IType type) {
    if (list == null) {
      return null;
    }
    Class<?> cls = TypeSystem.box(type.getBackingClass());
    for (Object o : list) {
      if (o != null && !cls.isInstance(o)) {
        throw new ClassCastException(o.getClass().getName() + " in the list is not a " + type.getName());
      }
    }
    return list;
  }
}
