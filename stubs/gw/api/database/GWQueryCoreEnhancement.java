// Stand-in for the platform: the scripting runtime's query helpers.
package gw.api.database;

import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;

public class GWQueryCoreEnhancement {
  public static Query make(LazyTypeResolver typeParam, IType type) {
    return new Query<>(type.getBackingClass());
  }
}
