// Stand-in for the platform: the scripting runtime's "value as Type" at run time.
package gw.internal.gosu.ir.transform.expression;

import gw.lang.parser.ICoercionManager;
import gw.lang.reflect.IType;

public class TypeAsTransformer {
  /** The value converted to the type by the coercion manager; throws ClassCastException when it cannot be. */
  public static Object coerceValue(Object value, IType type, ICoercionManager coercer) {
    return coercer.convertValue(value, type);
  }
}
