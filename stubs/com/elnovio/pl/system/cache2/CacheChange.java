// Stand-in for the platform: one committed insert, update or removal of a bean, as caches see it.
package com.elnovio.pl.system.cache2;

import gw.pl.persistence.core.Bean;

public final class CacheChange {
  public enum Kind { INSERTED, UPDATED, REMOVED }

  private final Kind _kind;

  private final Bean _bean;

  public CacheChange(Kind kind, Bean bean) {
    _kind = kind;
    _bean = bean;
  }

  public Kind getKind() {
    return _kind;
  }

  public Bean getBean() {
    return _bean;
  }

  public VersionKey getVersionKey() {
    return new VersionKey(_bean.getID());
  }

  @Override
  public String toString() {
    return _kind + " " + _bean.getID();
  }
}
