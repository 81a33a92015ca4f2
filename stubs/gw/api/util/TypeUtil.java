// Stand-in for the platform: checks between types of the scripting runtime.
package gw.api.util;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.reflect.IType;

public class TypeUtil {
  /** True when from is a subtype of to, or matches the interface to by shape. */
  public static boolean isNominallyOrStructurallyAssignable(IType to, IType from) {
    return GosuRuntimeMethods.isStructurallyAssignable(to, from);
  }
}
