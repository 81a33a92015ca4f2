package gw.api.productmodel;

/**
 * The link of a product to one of its modifier patterns.
 */
public interface ProductModifierPattern extends ProductModelClass {
}
