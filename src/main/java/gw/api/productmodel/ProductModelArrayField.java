package gw.api.productmodel;

/**
 * An array of product model objects held by an object of type {@code O}.
 */
public interface ProductModelArrayField<E, O> {
}
