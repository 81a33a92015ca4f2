package gw.validation;

/**
 * One validation of the period validation chain: it runs on a shared context and records what it
 * finds in the context's result.
 */
public abstract class PCValidationBase {
  private final PCValidationContext _context;

  protected PCValidationBase(PCValidationContext context) {
    _context = context;
  }

  public PCValidationContext getContext() {
    return _context;
  }

  public PCValidationResult getResult() {
    return _context.getResult();
  }

  /**
   * Runs the validation, as the chain runs each of its validations.
   */
  public void validate() {
    validateImpl();
  }

  protected abstract void validateImpl();
}
