package gw.api.productmodel;

/**
 * The link of a product to one of its policy line patterns.
 */
public interface ProductPolicyLinePattern extends ProductModelClass {
  Product getProduct();
}
