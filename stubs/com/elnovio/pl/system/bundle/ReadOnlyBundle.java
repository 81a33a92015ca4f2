// Stand-in for the platform: the shared read-only bundle; it loads committed beans from the store.
package com.elnovio.pl.system.bundle;

import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Key;

public class ReadOnlyBundle {
  private static final ReadOnlyBundle SHARED = new ReadOnlyBundle();

  public static ReadOnlyBundle getSharedInstance() {
    return SHARED;
  }

  /** The committed bean with the id, or null when there is none. */
  @SuppressWarnings("unchecked")
  public <T> T loadBean(Key id) {
    return (T) BeanStore.get(id);
  }
}
