// Stand-in for the platform: the plugin look-up of the scripting layer, over the plugin registry.
package gw.plugin;

import com.elnovio.pl.system.dependency.PLDependencies;

public class Plugins {
  public static <T> T get(Class<T> pluginInterface) {
    return PLDependencies.getPluginConfig().getPlugin(pluginInterface);
  }
}
