package gw.apd.model;

import com.elnovio.pl.system.expression.SymbolSet;

import gw.api.locale.DisplayKey;
import gw.api.util.TypeUtil;
import gw.entity.IEntityType;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.parser.GosuParserFactory;
import gw.lang.parser.IGosuParser;
import gw.lang.parser.IScriptPartId;
import gw.lang.parser.IStatement;
import gw.lang.parser.ISymbol;
import gw.lang.parser.StandardSymbolTable;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

/**
 * A helper class that validates a string of Gosu code that is returning
 * a certain type, in the context of an entity object.
 */
public class InstalledRuleGosuValidator implements IGosuClassObject {
  static {
    Bootstrap.init();
  }

  /**
   * Validate that the provided gosuSnippet, prefixed with "return ", parses in the context of the entity type
   * named by owningFullName.  This method will detect and report parse errors and any incompatibilities
   * with the expected return type to the user.
   *
   * @param owningFullName fully qualified type name of the context in which gosuSnippet will be evaluated
   *
   * @param gosuSnippet a piece of Gosu code that will be evaluated in the context of the owning type
   *
   * @param expected the return type of the gosuSnippet.  It will be compared to the inferred return type and will
   * result in an error if the inferred type is incompatible with expected.  If gosuSnippet or expected is null,
   * no validation is done.
   *
   * @return null, if gosuSnippet parses without errors in the context of the owning type and its return type is
   * compatible with expected; an error message will be returned otherwise.
   */
  public static String validateGosuSnippet(String owningFullName, String gosuSnippet, IType expected) {
    // Null means valid; with no snippet or no expected type there is nothing to check, so it is
    // accepted.
    String errorMessage = null;
    if (gosuSnippet == null || expected == null) {
      return errorMessage;
    }
    IEntityType entityType = null;
    try {
      // Any RuntimeException here, including an unresolvable name or a failed coercion or cast,
      // becomes the InvalidEntityType message.
      IType owningType = TypeSystem.getByFullName(owningFullName);
      IType resolvedType = owningType;
      boolean needsCoercion = !(owningType instanceof IEntityType);
      // A null owning type skips coercion and leaves entityType null, so the snippet is parsed
      // with an empty symbol table.
      if (needsCoercion && owningType != null) {
        resolvedType = (IType) TypeAsTransformer.coerceValue(owningType, TypeSystem.getByFullName("gw.entity.IEntityType", "_default_"), RuntimeCoercer.instance());
      }
      entityType = (IEntityType) resolvedType;
    } catch (RuntimeException e) {
      errorMessage = DisplayKey.get("Web.APDValidation.InstalledRule.GosuExpression.InvalidEntityType", owningFullName);
    }
    if (errorMessage != null) {
      return errorMessage;
    }
    StandardSymbolTable symbols = getSymbols(entityType);
    // The "return " prefix makes the snippet a statement with an inferable return type; the error
    // messages quote this prefixed text.
    String snippet = "return " + gosuSnippet;
    IGosuParser parser = GosuParserFactory.createParser(snippet, symbols);
    try {
      IStatement parsed = parser.parseStatements((IScriptPartId) null);
      IType inferredType = parsed == null ? null : parsed.getReturnType();
      if (inferredType != null) {
        boolean isPrimitive = inferredType == null ? false : inferredType.isPrimitive();
        // Primitives are boxed before the check, so a snippet inferring int is compared as Integer
        // against the expected type.
        if (isPrimitive) {
          inferredType = TypeSystem.getBoxType(inferredType);
        }
      }
      // A missing inferred type is reported as an invalid return type, not as a parse error.
      if (inferredType == null || !TypeUtil.isNominallyOrStructurallyAssignable(expected, inferredType)) {
        errorMessage = DisplayKey.get("Web.APDValidation.InstalledRule.GosuExpression.InvalidReturnType", snippet, inferredType,
            expected == null ? null : expected.getDisplayName());
      }
    } catch (ParseResultsException e) {
      errorMessage = DisplayKey.get("Web.APDValidation.InstalledRule.GosuExpression.InvalidGosuExpression", snippet);
    }
    return errorMessage;
  }

  /**
   * Builds a symbol table holding one symbol named by the entity's relative name and typed as that
   * entity. With a null type the table has no symbols.
   */
  static StandardSymbolTable getSymbols(IEntityType owningType) {
    SymbolSet set = new SymbolSet();
    StandardSymbolTable symbolTable = new StandardSymbolTable(true);
    if (owningType != null) {
      set.add(owningType == null ? null : owningType.getRelativeName(), owningType, null);
    }
    ISymbol[] symbolsToAdd = set.toArray();
    int len = symbolsToAdd == null ? 0 : symbolsToAdd.length;
    for (int i = 0; i < len; i += 1) {
      ISymbol symbol = symbolsToAdd[i];
      symbolTable.putSymbol(symbol);
    }
    return symbolTable;
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
