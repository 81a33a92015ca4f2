package gw.api.productmodel;

/**
 * A document template a product uses.
 */
public interface DocTemplateRef extends ProductModelClass {
}
