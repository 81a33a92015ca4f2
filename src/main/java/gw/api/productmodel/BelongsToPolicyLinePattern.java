package gw.api.productmodel;

/**
 * A product model object that belongs to one policy line pattern.
 */
public interface BelongsToPolicyLinePattern extends ProductModelClass {
}
