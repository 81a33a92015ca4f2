// Stand-in for the platform: builds a VDirKey.
package com.elnovio.commons.config;

import com.elnovio.modules.key.VDirKey;

public class VDirKeyBuilder extends ConfigResourceKeyBuilder<VDirKey, VDirKeyBuilder> {
  public VDirKeyBuilder(String name, String path) {
    super(name, path);
  }

  @Override
  public VDirKey build() {
    return new VDirKey(_name, _path, _required, _locked);
  }
}
