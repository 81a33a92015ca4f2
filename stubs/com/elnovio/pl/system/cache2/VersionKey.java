// Stand-in for the platform: the id of a changed bean as a cache change names it.
package com.elnovio.pl.system.cache2;

import gw.pl.persistence.core.Key;

public final class VersionKey {
  private final Key _id;

  public VersionKey(Key id) {
    _id = id;
  }

  public Key getId() {
    return _id;
  }
}
