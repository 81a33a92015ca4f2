// Stand-in for the platform: names a single configuration directory.
package com.elnovio.modules.key;

public class SingleDirKey extends ConfigResourceKey {
  public SingleDirKey(String name, String path, boolean required, boolean locked) {
    super(name, path, required, locked);
  }
}
