package gw.api.productmodel;

/**
 * An offering of a product: a preset selection of its lines and clauses.
 */
public interface Offering extends ProductModelClass {
}
