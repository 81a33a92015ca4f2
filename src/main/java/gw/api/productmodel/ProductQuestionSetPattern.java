package gw.api.productmodel;

/**
 * The link of a product to one of its question sets.
 */
public interface ProductQuestionSetPattern extends ProductModelClass {
}
