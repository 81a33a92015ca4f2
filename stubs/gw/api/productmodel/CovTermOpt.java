// Stand-in for the platform: an option of an option coverage term.
package gw.api.productmodel;

public interface CovTermOpt extends ProductModelClass {
}
