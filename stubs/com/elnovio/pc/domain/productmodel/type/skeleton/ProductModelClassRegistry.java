// Stand-in for the platform: the registry of the product model's classes and their metadata.
package com.elnovio.pc.domain.productmodel.type.skeleton;

import com.elnovio.pc.api.productmodel.ProductModelObjectBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductModelClassRegistry {
  private static final ProductModelClassRegistry INSTANCE = new ProductModelClassRegistry();

  private final Map<Class<?>, ProductModelInfo> _infos = new ConcurrentHashMap<>();

  public static ProductModelClassRegistry instance() {
    return INSTANCE;
  }

  /** Registers a class's metadata; a class registered again has its metadata replaced. */
  public void add(ProductModelInfo info) {
    _infos.put(info.getImplementationClass(), info);
  }

  /** The metadata of the class, or of its nearest registered superclass; null when there is none. */
  public ProductModelInfo getInfo(Class<?> cls) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      ProductModelInfo info = _infos.get(c);
      if (info != null) {
        return info;
      }
    }
    return null;
  }

  /** The registered class of the relative name, e.g. "OptionCovTermPattern" for OptionCovTermPatternInternal. */
  @SuppressWarnings("unchecked")
  public Class<? extends ProductModelObjectBase> getClassByRelativeName(String relativeName) {
    for (Class<?> c : _infos.keySet()) {
      if (c.getSimpleName().equals(relativeName) || c.getSimpleName().equals(relativeName + "Internal")) {
        return (Class<? extends ProductModelObjectBase>) c;
      }
    }
    throw new IllegalArgumentException("No product model class named " + relativeName);
  }
}
