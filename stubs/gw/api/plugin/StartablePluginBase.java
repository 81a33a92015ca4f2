// Stand-in for the platform: the base of a plugin the server starts and stops.
package gw.api.plugin;

import gw.api.startable.StartablePluginCallbackHandler;

public abstract class StartablePluginBase {
  private volatile boolean _started;

  public void start(StartablePluginCallbackHandler pluginCallbackHandler, boolean serverStarting) {
    _started = true;
  }

  public void stop(boolean serverShuttingDown) {
    _started = false;
  }

  public boolean isStarted() {
    return _started;
  }
}
