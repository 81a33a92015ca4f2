package gw.api.productmodel;

/**
 * The pattern of a clause (a coverage, condition or exclusion) of the product model.
 */
public interface ClausePattern {
}
