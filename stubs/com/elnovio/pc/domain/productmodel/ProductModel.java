// Stand-in for the platform: the loaded product model.
package com.elnovio.pc.domain.productmodel;

public class ProductModel extends com.elnovio.pl.system.dependency.StartableService {

  private final java.util.Map<String, gw.api.productmodel.ProductModelClass> _patterns = new java.util.concurrent.ConcurrentHashMap<>();

  /** Adds a pattern to the loaded model, found afterwards by its code identifier. */
  public void addPattern(gw.api.productmodel.ProductModelClass pattern) {
    _patterns.put(pattern.getCodeIdentifier(), pattern);
  }

  public <T> T getPatternByCodeIdentifier(Class<T> kind, String codeIdentifier) {
    Object pattern = codeIdentifier == null ? null : _patterns.get(codeIdentifier);
    return kind.isInstance(pattern) ? kind.cast(pattern) : null;
  }
}
