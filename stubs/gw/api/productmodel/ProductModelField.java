// Stand-in for the platform: a field of the product model types, read from a pattern's XML node.
package gw.api.productmodel;

import gw.xml.parser2.PLXMLNode;

public class ProductModelField<V, P> {
  private final Class<P> _owner;
  private final String _name;
  private final Class<V> _type;
  private final boolean _required;

  public ProductModelField(Class<P> owner, String name, Class<V> type, boolean required) {
    _owner = owner;
    _name = name;
    _type = type;
    _required = required;
  }

  public String getName() {
    return _name;
  }

  public Class<V> getType() {
    return _type;
  }

  public boolean isRequired() {
    return _required;
  }

  public String getFromXMLNode(PLXMLNode node) {
    return node.getAttributeValue(_name);
  }
}
