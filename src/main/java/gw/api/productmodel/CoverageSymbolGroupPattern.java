package gw.api.productmodel;

/**
 * The pattern of a group of coverage symbols of a policy line.
 */
public interface CoverageSymbolGroupPattern {
}
