package gw.api.productmodel;

/**
 * What an offering selects of a policy line.
 */
public interface PolicyLineSelection {
}
