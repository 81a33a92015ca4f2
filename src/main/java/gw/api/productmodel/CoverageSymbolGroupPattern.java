package gw.api.productmodel;

/**
 * A group of coverage symbols of a policy line.
 */
public interface CoverageSymbolGroupPattern extends ProductModelClass {
}
