package gw.validation;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the validations of one run share: the result they add to and the checks they visited.
 */
public class PCValidationContext {
  private final PCValidationResult _result = new PCValidationResult();
  private final Map<Class<?>, Set<String>> _visited = new LinkedHashMap<>();

  public PCValidationResult getResult() {
    return _result;
  }

  /**
   * Records that the validation ran the named check.
   */
  public void addToVisited(PCValidationBase validation, String check) {
    _visited.computeIfAbsent(validation.getClass(), c -> new LinkedHashSet<>()).add(check);
  }

  public boolean isVisited(Class<?> validation, String check) {
    return _visited.getOrDefault(validation, Set.of()).contains(check);
  }
}
