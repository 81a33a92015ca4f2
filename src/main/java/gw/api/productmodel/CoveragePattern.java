package gw.api.productmodel;

/**
 * The pattern of a coverage.
 */
public interface CoveragePattern extends ClausePattern, ProductModelClass {
}
