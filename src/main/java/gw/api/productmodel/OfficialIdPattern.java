package gw.api.productmodel;

/**
 * The pattern of an official id a policy line asks for.
 */
public interface OfficialIdPattern extends ProductModelClass {
}
