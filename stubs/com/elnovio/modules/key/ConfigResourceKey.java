// Stand-in for the platform: names a configuration resource, a file or a directory, by its path.
package com.elnovio.modules.key;

public abstract class ConfigResourceKey {
  private final String _name;
  private final String _path;
  private final boolean _required;
  private final boolean _locked;

  protected ConfigResourceKey(String name, String path, boolean required, boolean locked) {
    _name = name;
    _path = path;
    _required = required;
    _locked = locked;
  }

  public String getName() {
    return _name;
  }

  public boolean isRequired() {
    return _required;
  }

  @Override
  public String toString() {
    return _name + " (" + _path + ")";
  }
}
