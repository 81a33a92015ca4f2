// Stand-in for the platform: names a configuration directory whose modules are layered.
package com.elnovio.modules.key;

public class VDirKey extends ConfigResourceKey {
  public VDirKey(String name, String path, boolean required, boolean locked) {
    super(name, path, required, locked);
  }
}
