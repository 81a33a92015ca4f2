// Stand-in for the platform: the configuration modules the server was started with.
package com.elnovio.modules;

import com.elnovio.commons.config.IConfigFileAccess;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigFileAccess implements IConfigFileAccess {
  /** The installation's access; an installed server has the configuration module only. */
  public static final AtomicReference<IConfigFileAccess> INSTANCE = new AtomicReference<>(new ConfigFileAccess(List.of("configuration")));

  private final List<String> _moduleNames;

  public ConfigFileAccess(List<String> moduleNames) {
    _moduleNames = List.copyOf(moduleNames);
  }

  @Override
  public List<String> getAllModuleNames() {
    return _moduleNames;
  }
}
