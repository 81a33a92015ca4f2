// Stand-in for the platform: builds a configuration resource key.
package com.elnovio.commons.config;

import com.elnovio.modules.key.ConfigResourceKey;

public abstract class ConfigResourceKeyBuilder<K extends ConfigResourceKey, B extends ConfigResourceKeyBuilder<K, B>> {
  protected final String _name;
  protected final String _path;
  protected boolean _required;
  protected boolean _locked;

  protected ConfigResourceKeyBuilder(String name, String path) {
    _name = name;
    _path = path;
  }

  @SuppressWarnings("unchecked")
  public B required() {
    _required = true;
    return (B) this;
  }

  @SuppressWarnings("unchecked")
  public B locked() {
    _locked = true;
    return (B) this;
  }

  public abstract K build();
}
