// Stand-in for the platform: the scripting-side access to the platform's services.
package gw.api.system;

import com.elnovio.pl.system.cache.GlobalCache;
import com.elnovio.pl.system.dependency.PLDependencies;

public class PLDependenciesGateway {
  public static GlobalCache getGlobalCache() {
    return PLDependencies.getGlobalCache();
  }
}
