// Stand-in for the platform: an array field of the product model types.
package gw.api.productmodel;

public class ProductModelArrayField<E, P> {
  private final String _name;
  private final Class<E> _elementType;
  private final String _foreignKey;

  public ProductModelArrayField(String name, Class<E> elementType, String foreignKey) {
    _name = name;
    _elementType = elementType;
    _foreignKey = foreignKey;
  }

  public String getName() {
    return _name;
  }

  public Class<E> getElementType() {
    return _elementType;
  }

  public String getForeignKey() {
    return _foreignKey;
  }
}
