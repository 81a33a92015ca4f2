package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.ProductModelObjectBase;

/**
 * A display text of a product model object of type {@code O}, looked up under the object's display key path.
 */
public interface ProductModelDisplayKey<O> {
  String getName();

  default String get(O owner) {
    return ((ProductModelObjectBase) owner).getDisplayKeyValue(this);
  }

  default void set(O owner, String value) {
    ((ProductModelObjectBase) owner).setDisplayKeyValue(this, value);
  }
}
