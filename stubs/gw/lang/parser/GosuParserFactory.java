// Stand-in for the platform: the script parser. The text is parsed by commons-jexl3; the type a
// return statement gives is inferred from the syntax tree and the types of the symbols.
package gw.lang.parser;

import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.JexlFeatures;
import org.apache.commons.jexl3.JexlInfo;
import org.apache.commons.jexl3.parser.*;

public class GosuParserFactory {
  private static final List<Class<?>> NUMBERS = List.of(Integer.class, Long.class, BigInteger.class, Float.class, Double.class, BigDecimal.class);

  public static IGosuParser createParser(String text, StandardSymbolTable symbols) {
    return partId -> {
      ASTJexlScript script;
      try {
        script = new Parser(text).parse(new JexlInfo(), new JexlFeatures(), text, null);
      } catch (JexlException e) {
        throw new ParseResultsException(e.getMessage(), e);
      }
      JexlNode last = script.jjtGetNumChildren() == 0 ? null : script.jjtGetChild(script.jjtGetNumChildren() - 1);
      IType type = last instanceof ASTReturnStatement && last.jjtGetNumChildren() > 0 ? typeOf(last.jjtGetChild(0), symbols) : null;
      return () -> type;
    };
  }

  private static IType typeOf(JexlNode n, StandardSymbolTable symbols) throws ParseResultsException {
    if (n instanceof ASTNumberLiteral) {
      return TypeSystem.get(((ASTNumberLiteral) n).getLiteralClass());
    }
    if (n instanceof ASTStringLiteral) {
      return TypeSystem.get(String.class);
    }
    if (n instanceof ASTTrueNode || n instanceof ASTFalseNode || n instanceof ASTEQNode || n instanceof ASTNENode
        || n instanceof ASTLTNode || n instanceof ASTGTNode || n instanceof ASTLENode || n instanceof ASTGENode
        || n instanceof ASTAndNode || n instanceof ASTOrNode || n instanceof ASTNotNode || n instanceof ASTERNode
        || n instanceof ASTNRNode || n instanceof ASTSWNode || n instanceof ASTEWNode || n instanceof ASTInstanceOf
        || n instanceof ASTEmptyFunction) {
      for (int i = 0; i < n.jjtGetNumChildren(); i++) {
        typeOf(n.jjtGetChild(i), symbols);
      }
      return TypeSystem.get(Boolean.class);
    }
    if (n instanceof ASTAddNode || n instanceof ASTSubNode || n instanceof ASTMulNode || n instanceof ASTDivNode || n instanceof ASTModNode) {
      IType a = typeOf(n.jjtGetChild(0), symbols);
      IType b = typeOf(n.jjtGetChild(1), symbols);
      if (n instanceof ASTAddNode && (isString(a) || isString(b))) {
        return TypeSystem.get(String.class);
      }
      return wider(number(a, n), number(b, n));
    }
    if (n instanceof ASTUnaryMinusNode || n instanceof ASTUnaryPlusNode) {
      return TypeSystem.get(number(typeOf(n.jjtGetChild(0), symbols), n));
    }
    if (n instanceof ASTTernaryNode) {
      typeOf(n.jjtGetChild(0), symbols);
      return typeOf(n.jjtGetChild(n.jjtGetNumChildren() - 1), symbols);
    }
    if (n instanceof ASTReferenceExpression) {
      return typeOf(n.jjtGetChild(0), symbols);
    }
    if (n instanceof ASTReference || n instanceof ASTIdentifier) {
      return reference(n, symbols);
    }
    // A node of any other kind gives null in this stub, while the platform's parser gives a type
    // to every expression it accepts.
    return null;
  }

  /** A symbol followed by properties and method calls, each read from the type before it. */
  private static IType reference(JexlNode n, StandardSymbolTable symbols) throws ParseResultsException {
    IType type = null;
    for (int i = 0; i < (n instanceof ASTIdentifier ? 1 : n.jjtGetNumChildren()); i++) {
      JexlNode part = n instanceof ASTIdentifier ? n : n.jjtGetChild(i);
      if (i == 0 && part instanceof ASTIdentifier) {
        ISymbol symbol = symbols.getSymbol(((ASTIdentifier) part).getName());
        if (symbol == null) {
          throw new ParseResultsException("No symbol " + ((ASTIdentifier) part).getName(), null);
        }
        type = symbol.getType();
      } else if (i == 0) {
        type = typeOf(part, symbols);
      } else if (part instanceof ASTIdentifierAccess) {
        String name = ((ASTIdentifierAccess) part).getName();
        IPropertyInfo p = type == null ? null : type.getTypeInfo().getProperty(name);
        if (p == null) {
          throw new ParseResultsException("No property " + name + " on " + type, null);
        }
        type = p.getFeatureType();
      } else if (part instanceof ASTMethodNode) {
        type = method(type, ((ASTIdentifierAccess) part.jjtGetChild(0)).getName(), part.jjtGetChild(1).jjtGetNumChildren());
      } else {
        return null;
      }
    }
    return type;
  }

  private static IType method(IType owner, String name, int arity) throws ParseResultsException {
    // Only the name and the argument count choose the method here, and the first public match
    // wins, so overloads with the same number of parameters are not told apart; the platform
    // resolves a call by the argument types.
    for (Method m : owner == null ? new Method[0] : owner.getBackingClass().getMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == arity) {
        return TypeSystem.get(m.getReturnType());
      }
    }
    throw new ParseResultsException("No method " + name + " on " + owner, null);
  }

  private static boolean isString(IType t) {
    return t != null && t.getBackingClass() == String.class;
  }

  private static Class<?> number(IType t, JexlNode n) throws ParseResultsException {
    Class<?> c = t == null ? null : TypeSystem.box(t.getBackingClass());
    if (c == null || !NUMBERS.contains(c)) {
      throw new ParseResultsException("Not a number: " + n, null);
    }
    return c;
  }

  private static IType wider(Class<?> a, Class<?> b) {
    return TypeSystem.get(NUMBERS.get(Math.max(NUMBERS.indexOf(a), NUMBERS.indexOf(b))));
  }
}
