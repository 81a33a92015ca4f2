package gw.api.productmodel;

/**
 * The pattern of an exclusion.
 */
public interface ExclusionPattern extends ClausePattern, ProductModelClass {
}
