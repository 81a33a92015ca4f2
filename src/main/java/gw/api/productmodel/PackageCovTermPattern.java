package gw.api.productmodel;

/**
 * The pattern of a coverage term whose value is one of its packages of values.
 */
public interface PackageCovTermPattern extends CovTermPattern {
}
