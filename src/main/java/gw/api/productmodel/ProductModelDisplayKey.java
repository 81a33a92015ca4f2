package gw.api.productmodel;

/**
 * A display text of a product model object of type {@code O}, looked up under the object's display key path.
 */
public interface ProductModelDisplayKey<O> {
}
