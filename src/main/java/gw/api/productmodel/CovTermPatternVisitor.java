package gw.api.productmodel;

/**
 * Visits the kinds of coverage term patterns.
 */
public interface CovTermPatternVisitor {
}
