// Stand-in for the platform: the symbols a script is compiled and run with.
package com.elnovio.pl.system.expression;

import gw.lang.parser.ISymbol;
import gw.lang.reflect.IType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps symbols by name in insertion order, a repeated name replacing the earlier symbol;
 * getSymbols copies them into a table that later adds leave unchanged.
 */
public class SymbolSet {
  private final Map<String, ISymbol> _symbols = new LinkedHashMap<>();

  public void add(String name, IType type, Object value) {
    _symbols.put(name, new Symbol(name, type, value));
  }

  public ISymbol[] toArray() {
    return _symbols.values().toArray(new ISymbol[0]);
  }

  public SymbolSetSymbolTable getSymbols() {
    return new SymbolSetSymbolTable(_symbols.values());
  }

  /** The symbols by name. */
  public static class SymbolSetSymbolTable {
    private final Map<String, ISymbol> _byName = new LinkedHashMap<>();

    SymbolSetSymbolTable(Collection<ISymbol> symbols) {
      for (ISymbol s : symbols) {
        _byName.put(s.getName(), s);
      }
    }

    public ISymbol getSymbol(String name) {
      return _byName.get(name);
    }
  }

  private static final class Symbol implements ISymbol {
    private final String _name;
    private final IType _type;
    private final Object _value;

    Symbol(String name, IType type, Object value) {
      _name = name;
      _type = type;
      _value = value;
    }

    @Override
    public String getName() {
      return _name;
    }

    @Override
    public IType getType() {
      return _type;
    }

    @Override
    public Object getValue() {
      return _value;
    }
  }
}
