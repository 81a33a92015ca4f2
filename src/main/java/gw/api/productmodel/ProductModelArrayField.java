package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.ProductModelObjectBase;

import java.util.List;

/**
 * An array of product model objects held by an object of type {@code O}.
 */
public interface ProductModelArrayField<E, O> {
  String getName();

  /**
   * The name of the element's field that links it back to its owner.
   */
  String getBackLink();

  default List<E> get(O owner) {
    return ((ProductModelObjectBase) owner).getArrayValue(this);
  }

  /**
   * Adds the element and links it back to the owner.
   */
  default void add(O owner, E element) {
    ((ProductModelObjectBase) owner).addArrayElement(this, element);
  }
}
