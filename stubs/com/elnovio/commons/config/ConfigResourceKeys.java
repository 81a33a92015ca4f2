// Stand-in for the platform: the base of the classes that declare configuration resource keys.
package com.elnovio.commons.config;

public abstract class ConfigResourceKeys {
  protected static SingleFileKeyBuilder file(String name, String path) {
    return new SingleFileKeyBuilder(name, path);
  }

  protected static SingleDirKeyBuilder singleDir(String name, String path) {
    return new SingleDirKeyBuilder(name, path);
  }

  protected static VDirKeyBuilder dir(String name, String path) {
    return new VDirKeyBuilder(name, path);
  }
}
