package gw.api.productmodel;

/**
 * The pattern of a policy condition.
 */
public interface ConditionPattern extends ClausePattern, ProductModelClass {
}
