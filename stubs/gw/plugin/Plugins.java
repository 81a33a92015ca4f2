// Stand-in for the platform: the scripting side's access to the plugin registry.
package gw.plugin;

import com.elnovio.pl.system.dependency.PLDependencies;

public class Plugins {
  public static <T> T get(Class<T> pluginInterface) {
    return PLDependencies.getPluginConfig().getPlugin(pluginInterface);
  }
}
