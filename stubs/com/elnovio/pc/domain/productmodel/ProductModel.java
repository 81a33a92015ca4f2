// Stand-in for the platform: the loaded product model.
package com.elnovio.pc.domain.productmodel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Its patterns are objects of the pattern interfaces, found by their code identifier or public id. */
public class ProductModel extends com.elnovio.pl.system.dependency.StartableService {
  private final List<Object> _patterns = new ArrayList<>();

  /** Adds a pattern to the loaded model. */
  public void addPattern(gw.api.productmodel.ProductModelClass pattern) {
    _patterns.add(pattern);
  }

  /** Adds a pattern of the type; "getX" and "isX" give values.get("X") (or false, 0, null). */
  public <T> T addPattern(Class<T> type, Map<String, Object> values) {
    Object pattern = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
      String n = m.getName();
      if (n.equals("equals")) {
        return proxy == args[0];
      } else if (n.equals("hashCode")) {
        return System.identityHashCode(proxy);
      } else if (n.equals("toString")) {
        return type.getSimpleName() + values;
      }
      Object v = values.get(n.startsWith("get") ? n.substring(3) : n.startsWith("is") ? n.substring(2) : n);
      Class<?> r = m.getReturnType();
      return v != null ? v : r == boolean.class ? Boolean.FALSE : r.isPrimitive() && r != void.class ? 0 : null;
    });
    _patterns.add(pattern);
    return type.cast(pattern);
  }

  public <T> T getPatternByCodeIdentifier(Class<T> type, String codeIdentifier) {
    return find("CodeIdentifier", codeIdentifier, type);
  }

  public <T> T getPatternByCodeIdentifier(String codeIdentifier, Class<T> type) {
    return find("CodeIdentifier", codeIdentifier, type);
  }

  public <T> T getPatternByPublicId(String publicId, Class<T> type) {
    return find("PublicID", publicId, type);
  }

  /** The loaded patterns, each option pattern followed by its options. */
  private List<Object> patternsAndOptions() {
    List<Object> all = new ArrayList<>();
    for (Object p : _patterns) {
      all.add(p);
      if (p instanceof gw.api.productmodel.OptionCovTermPattern && ((gw.api.productmodel.OptionCovTermPattern<?>) p).getOptions() != null) {
        all.addAll(((gw.api.productmodel.OptionCovTermPattern<?>) p).getOptions());
      }
    }
    return all;
  }

  private <T> T find(String key, String value, Class<T> type) {
    for (Object p : patternsAndOptions()) {
      if (type.isInstance(p) && value != null && value.equals(valueOf(p, key))) {
        return type.cast(p);
      }
    }
    return null;
  }

  private static Object valueOf(Object pattern, String key) {
    if (pattern instanceof gw.api.productmodel.ProductModelClass) {
      gw.api.productmodel.ProductModelClass p = (gw.api.productmodel.ProductModelClass) pattern;
      return key.equals("PublicID") ? p.getPublicID() : p.getCodeIdentifier();
    }
    try {
      return pattern.getClass().getMethod("get" + key).invoke(pattern);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** The loaded patterns of the given kind. */
  public <T> java.util.List<T> getPatterns(Class<T> kind) {
    return _patterns.stream().filter(kind::isInstance).map(kind::cast).toList();
  }

  private final java.util.List<gw.api.productmodel.ProductModelVerificationIssue> _issues = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Verifies the loaded patterns and their options when the model starts, logging each issue found. */
  @Override
  public synchronized void start() {
    _issues.clear();
    for (Object pattern : patternsAndOptions()) {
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
