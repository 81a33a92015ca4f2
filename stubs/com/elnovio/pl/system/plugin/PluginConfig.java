// Stand-in for the platform: the plugin registry. Each plugin interface is mapped to its
// implementation class in plugins.properties; the instance is made on first use. The server starts
// the startable ones with it and stops them when it stops.
package com.elnovio.pl.system.plugin;

import gw.api.plugin.StartablePluginBase;
import gw.api.startable.StartablePluginCallbackHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PluginConfig {
  private final Map<Class<?>, Object> _plugins = new ConcurrentHashMap<>();
  private final Properties _registry = new Properties();

  public PluginConfig() {
    try (InputStream in = PluginConfig.class.getResourceAsStream("/plugins.properties")) {
      if (in != null) {
        _registry.load(in);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read plugins.properties", e);
    }
  }

  public <T> T getPlugin(Class<T> pluginInterface) {
    return pluginInterface.cast(_plugins.computeIfAbsent(pluginInterface, this::create));
  }

  /** Puts an implementation in place of the registered one. */
  public <T> void setPlugin(Class<T> pluginInterface, T plugin) {
    _plugins.put(pluginInterface, plugin);
  }

  /** Makes each registered plugin and starts those that are startable and not started yet. */
  public void startPlugins() throws ClassNotFoundException {
    for (String pluginInterface : _registry.stringPropertyNames()) {
      Object plugin = getPlugin(Class.forName(pluginInterface));
      if (plugin instanceof StartablePluginBase && !((StartablePluginBase) plugin).isStarted()) {
        ((StartablePluginBase) plugin).start(new StartablePluginCallbackHandler() {
        }, true);
      }
    }
  }

  /** Stops every started plugin. */
  public void stopPlugins() {
    for (Object plugin : _plugins.values()) {
      if (plugin instanceof StartablePluginBase && ((StartablePluginBase) plugin).isStarted()) {
        ((StartablePluginBase) plugin).stop(true);
      }
    }
  }

  private Object create(Class<?> pluginInterface) {
    String implementation = _registry.getProperty(pluginInterface.getName());
    if (implementation == null) {
      throw new IllegalStateException("No plugin registered for " + pluginInterface.getName());
    }
    try {
      return Class.forName(implementation).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot make plugin " + implementation, e);
    }
  }
}
