package com.elnovio.pc.api.productedition;

import com.google.common.annotations.VisibleForTesting;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.expression.GosuExpression;
import com.elnovio.pl.system.expression.IExecutableFragment;
import com.elnovio.pl.system.expression.SymbolSet;

import entity.EffDated;

import gw.api.locale.DisplayKey;
import gw.api.system.PCLoggerCategory;
import gw.lang.ScriptParameters;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;

import java.util.Comparator;
import java.util.List;

/**
 * Rule sets are used to initialize a property of a product model object based on the value of
 * other fields on the same object or information from other levels in the model.
 * <p/>
 * Rule sets consist of a set of Rule instances, each of which contains a boolean expression
 * evaluated using the same data context as the rule set.
 * See {@link Rule} for information about the members of Rule instances
 *
 * @see Rule
 */
public class RuleSetImpl<T> implements RuleSet<T> {
  private String _id;
  private List<Rule<T>> _ruleSet;
  private T _fixedDefaultResult;
  private String _calculatedDefaultScript;

  public RuleSetImpl(String id, T defaultResult, List<Rule<T>> ruleSet) {
    this(id, defaultResult, null, ruleSet);
  }

  public RuleSetImpl(String id, T fixedDefaultResult, String calculatedDefaultScript, List<Rule<T>> ruleSet) {
    _id = id;
    _fixedDefaultResult = fixedDefaultResult;
    _ruleSet = ruleSet;
    _calculatedDefaultScript = calculatedDefaultScript;
  }

  @Override
  public T evaluate(EffDated root) {
    // With no rules, the default is returned, fixed or calculated, and no validation is done.
    if (_ruleSet == null || _ruleSet.isEmpty()) {
      return getDefaultResult(root);
    }

    // Check for issues in the rule set
    String issue = getValidationIssue();
    if (issue != null) {
      // In production the parameter is never read. Elsewhere a parameter that is not set counts as
      // false.
      if (PLDependencies.getServerMode().isProduction() || Boolean.TRUE.equals(ScriptParameters.getParameterValue("APDBlockInvalidEditionsInDev"))) {
        // Throw an exception in production, or in development when blocking of invalid editions is enabled
        throw new ProductEditionExecutionException(DisplayKey.get("Web.APDRuleSet.Execution.Exception", _id, issue));
      } else {
        // In development mode do not display an error but log a warning and return the default result when the
        // parameter is set to false
        PCLoggerCategory.RULE_EXECUTION.warn("Skipped execution of a property for '" + _id + "' due to an issue with the following condition: '" + issue + "' The default value was used.");
        return getDefaultResult(root);
      }
    }

    // Rules are tried in ascending sequence order, not list order, and the first whose conditions
    // all hold wins. The sort is stable, so rules with equal sequences keep their list order.
    Rule<T> matchingRule = _ruleSet.stream()
            .sorted(Comparator.comparing(Rule::getSequence))
            .filter(rule -> doesRuleApply(rule, root))
            .findFirst().orElse(null);

    // A matching rule with a null result falls back to the default, the same as no match.
    return matchingRule != null && matchingRule.getResult() != null ? matchingRule.getResult() : getDefaultResult(root);
  }

  /**
   * Returns the issue of the first invalid rule in list order, or null when all are valid. An
   * invalid rule without an issue text is reported by its conditions.
   */
  private String getValidationIssue() {
    for (Rule<T> rule : _ruleSet) {
      if (rule.getValid() == null || !rule.getValid()) {
        return rule.getIssue() != null ? rule.getIssue() : String.join(" && ", rule.getConditions());
      }
    }
    return null;
  }

  private boolean doesRuleApply(Rule rule, EffDated root) {
    // All conditions must hold: ["a > 1", "b"] becomes the script "a > 1 && b".
    String script = String.join(" && ", rule.getConditions());
    GosuExpression gosuExpression = getGosuExpression(script);
    SymbolSet.SymbolSetSymbolTable symbols = getSymbolSetSymbolTable(root);
    try {
      IExecutableFragment res = gosuExpression.getOrCompileGetExpression(symbols);
      boolean emptyExpression = GosuExpression.isEmptyExpression(res);
      //as long as there is no expression assume that we have no restrictions on the rule
      return emptyExpression || (Boolean.TRUE == gosuExpression.getValue(symbols));
    } catch (ParseResultsException ex) {
      // A script that does not parse is logged, and the rule is treated as not applying.
      PCLoggerCategory.CONFIG.error("There is an error in the script for " + _id, ex);
    }
    return false;
  }

  /**
   * A calculated default script, when present, takes precedence over the fixed default.
   */
  private T getDefaultResult(EffDated root) {
    return (hasCalculatedDefaultScript()) ?
            evaluateCalculatedDefaultGosuScript(root) :
            getFixedDefaultResult();
  }

  private boolean hasCalculatedDefaultScript() {
    return _calculatedDefaultScript != null;
  }

  /**
   * Falls back to the fixed default when the script compiles to an empty expression or fails to
   * parse. The script's value is cast to T unchecked, so a wrong type only fails where the caller
   * uses it.
   */
  private T evaluateCalculatedDefaultGosuScript(EffDated root) {
    GosuExpression gosuExpression = getGosuExpression(_calculatedDefaultScript);
    SymbolSet.SymbolSetSymbolTable symbols = getSymbolSetSymbolTable(root);
    try {
      IExecutableFragment res = gosuExpression.getOrCompileGetExpression(symbols);
      if (!GosuExpression.isEmptyExpression(res)) {
        return (T) gosuExpression.getValue(symbols);
      }
    } catch (ParseResultsException ex) {
      PCLoggerCategory.CONFIG.error("There is an error in the calculated default script for " + _id, ex);
    }
    return getFixedDefaultResult();
  }

  /**
   * Compiled expressions are cached by script text and shared by all rule sets.
   */
  private GosuExpression getGosuExpression(String script) {
    return RulesScriptManager.getGosuExpression(script);
  }

  /**
   * A fresh symbol table is built per call. It exposes the root under the relative name of its type
   * and of each supertype, so a script may name it after the rule's root entity.
   */
  private SymbolSet.SymbolSetSymbolTable getSymbolSetSymbolTable(EffDated root) {
    SymbolSet symbolSet = new SymbolSet();
    for (IType type = root.getIntrinsicType(); type != null; type = type.getSupertype()) {
      symbolSet.add(type.getRelativeName(), type, root);
    }
    return symbolSet.getSymbols();
  }

  public String getId() {
    return _id;
  }

  @SuppressWarnings({"WeakerAccess", "unused"})
  public List<Rule<T>> getRuleSet() {
    return _ruleSet;
  }

  public T getFixedDefaultResult() {
    return _fixedDefaultResult;
  }

  @VisibleForTesting
  public String getCalculatedDefaultScript() {
    return _calculatedDefaultScript;
  }

  @gw.lang.Deprecated("PC10.1.2 Use getFixedDefaultResult() instead")
  public T getDefaultResult() {
    return getFixedDefaultResult();
  }
}
