package gw.api.productmodel;

/**
 * The pattern of a coverage term whose value is whatever its coverage column holds.
 */
public interface GenericCovTermPattern extends CovTermPattern {
}
