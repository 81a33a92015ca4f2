// Stand-in for the platform: the scripting runtime's "==" and "!=" at run time.
package gw.internal.gosu.ir.transform.expression;

import gw.internal.gosu.parser.BeanAccess;

public class EqualityExpressionTransformer {
  /** lhs == rhs when equals is true, lhs != rhs when it is false. */
  public static boolean evaluate(Object lhs, boolean equals, Object rhs) {
    return BeanAccess.areValuesEqual(lhs, rhs) == equals;
  }
}
