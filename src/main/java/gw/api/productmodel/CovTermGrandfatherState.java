package gw.api.productmodel;

/**
 * A state in which a coverage term keeps a value the model no longer offers.
 */
public interface CovTermGrandfatherState extends ProductModelClass {
}
