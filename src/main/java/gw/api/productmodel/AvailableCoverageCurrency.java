package gw.api.productmodel;

/**
 * A currency a policy line's coverages may be written in.
 */
public interface AvailableCoverageCurrency extends ProductModelClass {
}
