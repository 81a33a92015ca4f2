package gw.api.productmodel;

/**
 * Visits the kinds of coverage term patterns.
 */
public interface CovTermPatternVisitor {
  void visit(DirectCovTermPattern pattern);

  void visit(GenericCovTermPattern pattern);

  void visit(TypekeyCovTermPattern pattern);

  void visit(OptionCovTermPattern<?> pattern);
}
