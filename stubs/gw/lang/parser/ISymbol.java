// Stand-in for the platform: a named, typed value a script can refer to.
package gw.lang.parser;

import gw.lang.reflect.IType;

public interface ISymbol {
  String getName();

  IType getType();

  Object getValue();
}
