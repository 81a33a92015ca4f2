// Stand-in for the platform: a compiled script fragment, run against a table of symbols.
package com.elnovio.pl.system.expression;

public interface IExecutableFragment {
  Object evaluate(SymbolSet.SymbolSetSymbolTable symbols);
}
