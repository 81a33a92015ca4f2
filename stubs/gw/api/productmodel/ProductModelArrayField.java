// Stand-in for the platform: an array of child objects of a product-model class.
package gw.api.productmodel;

public class ProductModelArrayField<E, T> {
  private final Class<T> _owner;
  private final String _name;
  private final Class<E> _elementClass;
  private final String _fk;

  public ProductModelArrayField(Class<T> owner, String name, Class<E> elementClass, String fk) {
    _owner = owner;
    _name = name;
    _elementClass = elementClass;
    _fk = fk;
  }

  @Override
  public String toString() {
    return _owner.getSimpleName() + "." + _name;
  }
}
