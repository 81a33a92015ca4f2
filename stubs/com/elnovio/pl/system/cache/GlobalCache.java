// Stand-in for the platform: the global cache; it hands the changes of each commit to its listeners.
package com.elnovio.pl.system.cache;

import gw.pl.persistence.core.BeanStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalCache {
  private final List<GlobalCacheListener> _listeners = new CopyOnWriteArrayList<>();

  public GlobalCache() {
    BeanStore.addCommitListener(bundle -> {
      CacheChangeBatch batch = new CacheChangeBatch(bundle);
      if (!batch.isEmpty()) {
        for (GlobalCacheListener l : _listeners) {
          l.cacheChanged(batch);
        }
      }
    });
  }

  public void addListener(GlobalCacheListener listener) {
    _listeners.add(listener);
  }

  /** Throws IllegalArgumentException for a listener that was not added. */
  public void removeListener(GlobalCacheListener listener) {
    if (!_listeners.remove(listener)) {
      throw new IllegalArgumentException("Not a listener of the global cache: " + listener);
    }
  }
}
