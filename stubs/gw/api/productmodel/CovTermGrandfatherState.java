// Stand-in for the platform: a product model type the API names.
package gw.api.productmodel;

public interface CovTermGrandfatherState extends ProductModelClass {
}
