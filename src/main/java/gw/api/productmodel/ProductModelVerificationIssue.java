/*
 * Holds one fault from verifying the product model. It records the level, the object it is on and
 * the text, all fixed at construction.
 */
package gw.api.productmodel;

/**
 * A fault found when the product model is verified.
 */
public class ProductModelVerificationIssue {
  public enum IssueLevel {
    ERROR, WARNING
  }

  private final IssueLevel _level;
  private final ProductModelClass _object;
  private final String _message;

  public ProductModelVerificationIssue(IssueLevel level, ProductModelClass object, String message) {
    _level = level;
    _object = object;
    _message = message;
  }

  public IssueLevel getLevel() {
    return _level;
  }

  public ProductModelClass getObject() {
    return _object;
  }

  public String getMessage() {
    return _message;
  }

  @Override
  public String toString() {
    // Reads the object's code identifier, so the object must not be null here; e.g. "ERROR MyCov:
    // no default".
    return _level + " " + _object.getCodeIdentifier() + ": " + _message;
  }
}
