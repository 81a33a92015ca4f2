// Stand-in for the platform: a cache that the global cache tells of committed changes.
package com.elnovio.pl.system.cache;

public interface GlobalCacheListener {
  void cacheChanged(CacheChangeBatch batch);

  void flushCaches();

  void resetStatistics();
}
