// Stand-in for the platform: a source that loads beans by id.
package com.elnovio.pl.system.entity;

import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.Key;

public interface EntitySource {
  Bean loadBean(Key id);
}
