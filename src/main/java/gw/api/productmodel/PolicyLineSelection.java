package gw.api.productmodel;

/**
 * How an offering selects a policy line.
 */
public interface PolicyLineSelection {
}
