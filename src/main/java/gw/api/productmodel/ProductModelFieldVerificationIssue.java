/*
 * Pins a verification issue to one named field. It stores only the field's name, so the issue
 * outlives the descriptor.
 */
package gw.api.productmodel;

/**
 * A fault in one field of a product model object.
 */
public class ProductModelFieldVerificationIssue extends ProductModelVerificationIssue {
  private final String _fieldName;

  /**
   * The two constructors differ only in the descriptor kind: plain fields and arrays both reduce
   * to their name.
   */
  public ProductModelFieldVerificationIssue(IssueLevel level, ProductModelClass object, ProductModelField<?, ?> field, String message) {
    super(level, object, message);
    _fieldName = field.getName();
  }

  public ProductModelFieldVerificationIssue(IssueLevel level, ProductModelClass object, ProductModelArrayField<?, ?> field, String message) {
    super(level, object, message);
    _fieldName = field.getName();
  }

  public String getFieldName() {
    return _fieldName;
  }
}
