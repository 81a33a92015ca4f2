// Stand-in for the platform: a script expression, handed on to the commons-jexl3 engine.
package com.elnovio.pl.system.expression;

import gw.lang.parser.ISymbol;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import org.apache.commons.jexl3.JexlArithmetic;
import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.JexlFeatures;
import org.apache.commons.jexl3.JexlInfo;
import org.apache.commons.jexl3.introspection.JexlPermissions;
import org.apache.commons.jexl3.parser.ASTIdentifier;
import org.apache.commons.jexl3.parser.ASTIdentifierAccess;
import org.apache.commons.jexl3.parser.ASTReference;
import org.apache.commons.jexl3.parser.JexlNode;
import org.apache.commons.jexl3.parser.Parser;

import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * The script is a JEXL expression. Its variables are the symbols, read by name; a dotted name that
 * is no symbol is a type (a class), so static members and typecodes can be named in full, e.g.
 * typekey.APDRuleType.TC_MIN. Property access a.B reads getB() or isB(), and is null-safe. As in
 * the scripting language, {a, b} is a list, and a property that a symbol's type lacks does not compile.
 */
public class GosuExpression {
  private static final JexlEngine ENGINE = new JexlBuilder()
      .permissions(JexlPermissions.UNRESTRICTED).arithmetic(new ListArithmetic(false, null, Integer.MIN_VALUE))
      .strict(false).safe(true).silent(false).create();
  private static final IExecutableFragment EMPTY = symbols -> null;

  private final String _script;
  private volatile IExecutableFragment _fragment;

  public GosuExpression(String script) {
    _script = script;
  }

  /** Parses the script on first use; a blank script is the empty expression. */
  public IExecutableFragment getOrCompileGetExpression(SymbolSet.SymbolSetSymbolTable symbols) throws ParseResultsException {
    IExecutableFragment fragment = _fragment;
    if (fragment == null) {
      if (_script == null || _script.isBlank()) {
        fragment = EMPTY;
      } else {
        try {
          JexlExpression expression = ENGINE.createExpression(_script);
          checkProperties(new Parser(_script).parse(new JexlInfo(), new JexlFeatures(), _script, null), symbols);
          fragment = table -> expression.evaluate(new SymbolContext(table));
        } catch (JexlException e) {
          throw new ParseResultsException("Cannot parse the script '" + _script + "': " + e.getMessage(), e);
        }
      }
      _fragment = fragment;
    }
    return fragment;
  }

  /** Throws when a symbol is followed by a property its type (or the type of the property before) lacks. */
  private static void checkProperties(JexlNode node, SymbolSet.SymbolSetSymbolTable symbols) throws ParseResultsException {
    if (node instanceof ASTReference && node.jjtGetChild(0) instanceof ASTIdentifier && symbols != null) {
      ISymbol symbol = symbols.getSymbol(((ASTIdentifier) node.jjtGetChild(0)).getName());
      IType type = symbol == null ? null : symbol.getType();
      for (int i = 1; type != null && i < node.jjtGetNumChildren() && node.jjtGetChild(i) instanceof ASTIdentifierAccess; i++) {
        String name = ((ASTIdentifierAccess) node.jjtGetChild(i)).getName();
        IPropertyInfo property = type.getTypeInfo().getProperty(name);
        if (property == null) {
          throw new ParseResultsException("Cannot compile the script: no property " + name + " on " + type.getName(), null);
        }
        type = property.getFeatureType();
      }
    }
    for (int i = 0; i < node.jjtGetNumChildren(); i++) {
      checkProperties(node.jjtGetChild(i), symbols);
    }
  }

  public static boolean isEmptyExpression(IExecutableFragment fragment) {
    return fragment == EMPTY;
  }

  public Object getValue(SymbolSet.SymbolSetSymbolTable symbols) throws ParseResultsException {
    return getOrCompileGetExpression(symbols).evaluate(symbols);
  }

  private static final class SymbolContext implements JexlContext {
    private final SymbolSet.SymbolSetSymbolTable _symbols;

    SymbolContext(SymbolSet.SymbolSetSymbolTable symbols) {
      _symbols = symbols;
    }

    @Override
    public Object get(String name) {
      ISymbol symbol = _symbols == null ? null : _symbols.getSymbol(name);
      if (symbol != null) {
        return symbol.getValue();
      }
      IType type = TypeSystem.getByFullNameIfValid(name);
      return type == null ? null : type.getBackingClass();
    }

    @Override
    public boolean has(String name) {
      return get(name) != null || (_symbols != null && _symbols.getSymbol(name) != null);
    }

    @Override
    public void set(String name, Object value) {
      throw new UnsupportedOperationException("A rule script cannot assign " + name);
    }
  }

  private static final class ListArithmetic extends JexlArithmetic {
    ListArithmetic(boolean strict, MathContext context, int scale) {
      super(strict, context, scale);
    }

    @Override
    protected JexlArithmetic createWithOptions(boolean strict, MathContext context, int scale) {
      return new ListArithmetic(strict, context, scale);
    }

    @Override
    public SetBuilder setBuilder(int size, boolean extended) {
      List<Object> list = new ArrayList<>(size);
      return new SetBuilder() {
        @Override
        public void add(Object value) {
          list.add(value);
        }

        @Override
        public Object create() {
          return list;
        }
      };
    }
  }
}
