// Stand-in for the platform: builds a SingleDirKey.
package com.elnovio.commons.config;

import com.elnovio.modules.key.SingleDirKey;

public class SingleDirKeyBuilder extends ConfigResourceKeyBuilder<SingleDirKey, SingleDirKeyBuilder> {
  public SingleDirKeyBuilder(String name, String path) {
    super(name, path);
  }

  @Override
  public SingleDirKey build() {
    return new SingleDirKey(_name, _path, _required, _locked);
  }
}
