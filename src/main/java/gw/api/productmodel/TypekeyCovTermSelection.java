package gw.api.productmodel;

/**
 * What an offering selects of a typekey coverage term pattern.
 */
public interface TypekeyCovTermSelection extends CovTermSelection {
}
