// Stand-in for the platform: the symbols a script is parsed with, by name.
package gw.lang.parser;

import java.util.LinkedHashMap;
import java.util.Map;

public class StandardSymbolTable {
  private final Map<String, ISymbol> _symbols = new LinkedHashMap<>();

  public StandardSymbolTable(boolean defineCommonSymbols) {
  }

  public void putSymbol(ISymbol symbol) {
    _symbols.put(symbol.getName(), symbol);
  }

  public ISymbol getSymbol(CharSequence name) {
    return _symbols.get(name.toString());
  }
}
