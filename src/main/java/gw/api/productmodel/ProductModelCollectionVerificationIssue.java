package gw.api.productmodel;

/**
 * A fault in the elements of an array of a product model object taken together.
 */
public class ProductModelCollectionVerificationIssue extends ProductModelVerificationIssue {
  private final String _collectionName;

  public ProductModelCollectionVerificationIssue(IssueLevel level, ProductModelClass object, String collectionName, String message) {
    super(level, object, message);
    _collectionName = collectionName;
  }

  public String getCollectionName() {
    return _collectionName;
  }
}
