package gw.api.productmodel;

/**
 * A policy term a product offers.
 */
public interface AvailablePolicyTerm extends ProductModelClass {
}
