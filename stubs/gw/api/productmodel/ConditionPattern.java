// Stand-in for the platform: a clause pattern of the product model.
package gw.api.productmodel;

public interface ConditionPattern extends ClausePattern, ProductModelClass {
}
