// Stand-in for the platform: access to the configuration modules of the installation.
package com.elnovio.commons.config;

import java.util.List;

public interface IConfigFileAccess {
  List<String> getAllModuleNames();
}
