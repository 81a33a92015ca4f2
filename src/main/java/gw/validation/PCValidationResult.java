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
  public record Error(Object bean, String message) {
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
