package gw.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The errors a validation run found, in the order they were added.
 */
public class PCValidationResult {
  /**
   * An error on a bean (or clause) of the period.
   */
  public static class Error {
    private final Object _bean;
    private final String _message;

    Error(Object bean, String message) {
      _bean = bean;
      _message = message;
    }

    public Object getBean() {
      return _bean;
    }

    public String getMessage() {
      return _message;
    }
  }

  private final List<Error> _errors = new ArrayList<>();

  /**
   * Adds an error of a state the period must never be in.
   */
  public void addInvariantError(Object bean, String message) {
    _errors.add(new Error(bean, message));
  }

  public List<Error> getErrors() {
    return Collections.unmodifiableList(_errors);
  }
}
