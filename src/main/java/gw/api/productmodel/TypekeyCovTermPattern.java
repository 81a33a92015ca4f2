package gw.api.productmodel;

/**
 * The pattern of a coverage term whose values are the typecodes of a typelist.
 */
public interface TypekeyCovTermPattern extends CovTermPattern {
  String getTypelistName();
}
