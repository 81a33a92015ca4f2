package gw.api.productmodel;

/**
 * A set of questions asked for a product.
 */
public interface QuestionSet extends ProductModelClass {
}
