package gw.api.productmodel;

/**
 * What an offering selects of a generic coverage term pattern.
 */
public interface GenericCovTermSelection extends CovTermSelection {
}
