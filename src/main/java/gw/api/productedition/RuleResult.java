/*
 * Pairs a rule evaluation result with a flag that tells a null result apart from no rules at all,
 * and NoRules is the shared instance for the latter.
 */
package gw.api.productedition;

public class RuleResult<T>
{
  private T _result;
  private boolean _rulesFound;

  public final static RuleResult NoRules = new RuleResult<>(null, false);

  public RuleResult(T result) {
    this(result, true);
  }

  private RuleResult(T result, boolean rulesFound) {
    _result = result;
    _rulesFound = rulesFound;
  }

  public T getResult() {
    return _result;
  }

  public boolean rulesFound() {
    return _rulesFound;
  }


}
