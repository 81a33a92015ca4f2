// Stand-in for the platform: a package of a package coverage term.
package gw.api.productmodel;

public interface CovTermPack extends ProductModelClass {
}
