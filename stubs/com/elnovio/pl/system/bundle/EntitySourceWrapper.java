// Stand-in for the platform: the entity source that loads committed beans through the shared read-only bundle.
package com.elnovio.pl.system.bundle;

import com.elnovio.pl.system.entity.EntitySource;

import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Key;

public class EntitySourceWrapper implements EntitySource {
  @Override
  public Bean loadBean(Key id) {
    return ReadOnlyBundle.getSharedInstance().loadBean(id);
  }
}
