// Stand-in for the platform: a parsed statement of a script.
package gw.lang.parser;

import gw.lang.reflect.IType;

public interface IStatement {
  /** The type the statement returns, or null when it returns nothing that can be typed. */
  IType getReturnType();
}
