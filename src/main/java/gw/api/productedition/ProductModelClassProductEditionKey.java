/*
 * Keys a product edition lookup by a product model class's code identifier, read once in the
 * constructor. A null class throws IllegalArgumentException instead of producing a key.
 */
package gw.api.productedition;

import gw.api.productmodel.ProductModelClass;

public class ProductModelClassProductEditionKey implements ProductEditionKey
{
  private String _identifier;

  public ProductModelClassProductEditionKey(ProductModelClass productModelClass) {
    if (productModelClass == null) {
      throw new IllegalArgumentException("All arguments should have non-null values");
    }

    _identifier = productModelClass.getCodeIdentifier();
  }

  @Override
  public String getIdentifier() {
    return _identifier;
  }
}
