package gw.api.productmodel;

/**
 * The pattern of a rating modifier of a policy line.
 */
public interface ModifierPattern extends ProductModelClass {
}
