package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.ProductModelObjectBase;

import gw.xml.parser2.PLXMLNode;

/**
 * A field of a product model object of type {@code O}, holding a value of type {@code V}.
 */
public interface ProductModelField<V, O> {
  /**
   * The field's value as written in the product model XML node of the object.
   */
  V getFromXMLNode(PLXMLNode node);

  String getName();

  Class<V> getPropertyType();

  /**
   * The field's value on the object, read through the object so that it can redirect the field.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  default V get(O owner) {
    return (V) ((ProductModelObjectBase) owner).getFieldValue((ProductModelField) this);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  default void set(O owner, V value) {
    ((ProductModelObjectBase) owner).setFieldValue((ProductModelField) this, value);
  }
}
