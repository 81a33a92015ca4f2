/*
 * Static pass-throughs that expose two caches held by PCDependencies to code outside that package.
 */
package gw.api.system;

import com.elnovio.pc.domain.form.FormPatternCache;
import com.elnovio.pc.system.dependency.PCDependencies;

/**
 * Public access to the services registered in PCDependencies.
 */
public class PCDependenciesGateway {
  public static FormPatternCache getFormPatternCache() {
    return PCDependencies.getFormPatternCache();
  }

  /**
   * The cache's type is written out in full, as it is not imported.
   */
  public static gw.api.rating.cache.RateTableDefinitionCache getRateTableDefinitionCache() {
    return PCDependencies.getRateTableDefinitionCache();
  }
}
