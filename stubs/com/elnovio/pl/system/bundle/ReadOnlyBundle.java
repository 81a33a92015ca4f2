// Stand-in for the platform: the shared read-only bundle; it loads committed beans from the store.
package com.elnovio.pl.system.bundle;

import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Key;
import gw.pl.persistence.core.Bean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

  /** The committed beans with the ids, skipping ids with no bean. */
  @SuppressWarnings("unchecked")
  public <T> List<T> loadBeans(Collection<Key> ids) {
    List<T> beans = new ArrayList<>();
    for (Key id : ids) {
      Bean b = BeanStore.get(id);
      if (b != null) {
        beans.add((T) b);
      }
    }
    return beans;
  }
}
