package gw.api.productmodel;

import gw.xml.parser2.PLXMLNode;

/**
 * A field of a product model object of type {@code O}, holding a value of type {@code V}.
 */
public interface ProductModelField<V, O> {
  /**
   * The field's value as written in the product model XML node of the object.
   */
  V getFromXMLNode(PLXMLNode node);
}
