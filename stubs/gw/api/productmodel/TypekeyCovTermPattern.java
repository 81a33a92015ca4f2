// Stand-in for the platform: a coverage term whose values are the typecodes of a typelist.
package gw.api.productmodel;

public interface TypekeyCovTermPattern extends CovTermPattern {
  String getTypelistName();
}
