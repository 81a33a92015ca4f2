// Stand-in for the platform: a field of a product-model class, read from the model's XML.
package gw.api.productmodel;

import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.TypeSystem;
import gw.xml.parser2.PLXMLNode;

public class ProductModelField<V, T> {
  private final Class<T> _owner;
  private final String _name;
  private final Class<V> _valueClass;
  private final boolean _required;
  private final boolean _storedAsChild;

  public ProductModelField(Class<T> owner, String name, Class<V> valueClass, boolean required, boolean storedAsChild) {
    _owner = owner;
    _name = name;
    _valueClass = valueClass;
    _required = required;
    _storedAsChild = storedAsChild;
  }

  /** The value of the node's attribute for the field, converted to the field's type. */
  public V getFromXMLNode(PLXMLNode node) {
    return _valueClass.cast(RuntimeCoercer.instance().convertValue(node.getAttributeValue(_name), TypeSystem.get(_valueClass)));
  }

  @Override
  public String toString() {
    return _owner.getSimpleName() + "." + _name;
  }
}
