// Stand-in for the platform: names a single configuration file.
package com.elnovio.modules.key;

public class SingleFileKey extends ConfigResourceKey {
  public SingleFileKey(String name, String path, boolean required, boolean locked) {
    super(name, path, required, locked);
  }
}
