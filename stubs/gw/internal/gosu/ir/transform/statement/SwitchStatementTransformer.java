// Stand-in for the platform: the scripting runtime's matching of a switch value to a case.
package gw.internal.gosu.ir.transform.statement;

import gw.internal.gosu.parser.BeanAccess;

public class SwitchStatementTransformer {
  /** A case matches when its value equals the switch value as "==" would have it. */
  public static boolean areEqual(Object value, Object caseValue) {
    return BeanAccess.areValuesEqual(value, caseValue);
  }
}
