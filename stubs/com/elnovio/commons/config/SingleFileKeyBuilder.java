// Stand-in for the platform: builds a SingleFileKey.
package com.elnovio.commons.config;

import com.elnovio.modules.key.SingleFileKey;

public class SingleFileKeyBuilder extends ConfigResourceKeyBuilder<SingleFileKey, SingleFileKeyBuilder> {
  public SingleFileKeyBuilder(String name, String path) {
    super(name, path);
  }

  @Override
  public SingleFileKey build() {
    return new SingleFileKey(_name, _path, _required, _locked);
  }
}
