package gw.api.productmodel;

/**
 * A product model object that can be switched off for new offerings.
 */
public interface ActivatableProductModelClass extends ProductModelClass {
}
