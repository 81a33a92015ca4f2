package gw.api.productmodel;

/**
 * A group of coverage symbols of a policy line.
 */
public interface CoverageSymbolGroupPattern extends ProductModelClass {
  /**
   * The pattern of the line whose groups this pattern makes.
   */
  PolicyLinePattern getPolicyLinePattern();
}
