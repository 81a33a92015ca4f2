package gw.api.productmodel;

/**
 * An offering of a product: a selection of its lines, clauses and terms.
 */
public interface Offering {
}
