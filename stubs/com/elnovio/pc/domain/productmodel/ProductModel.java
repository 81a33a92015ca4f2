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

  /** The loaded patterns of the given kind. */
  public <T> java.util.List<T> getPatterns(Class<T> kind) {
    return _patterns.values().stream().filter(kind::isInstance).map(kind::cast).toList();
  }

  private final java.util.List<gw.api.productmodel.ProductModelVerificationIssue> _issues = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Verifies the loaded patterns when the model starts, logging each issue found. */
  @Override
  public synchronized void start() {
    _issues.clear();
    for (gw.api.productmodel.ProductModelClass pattern : _patterns.values()) {
      if (pattern instanceof com.elnovio.pc.api.productmodel.ProductModelObjectBase object) {
        _issues.addAll(object.verify());
      }
    }
    _issues.forEach(issue -> org.slf4j.LoggerFactory.getLogger("ProductModel").warn("{}", issue));
    super.start();
  }

  /** The issues the last start found in the loaded patterns. */
  public java.util.List<gw.api.productmodel.ProductModelVerificationIssue> getVerificationIssues() {
    return java.util.List.copyOf(_issues);
  }
}
