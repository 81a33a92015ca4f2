// Stand-in for the platform: a cache whose state is built from the beans of one entity type. The
// state is built on first use and built again once the update interval has passed since; a commit
// that changes beans of the type drops it.
package com.elnovio.pl.system.cache;

import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.Startable;

import gw.entity.EntityTypeRef;
import gw.entity.IEntityType;

import java.time.Duration;

public abstract class RarelyChangingBeanDataCache<S> implements Startable {
  private final EntityTypeRef<?> _type;
  private final long _intervalNanos;
  private S _state;
  private long _builtAt;
  private boolean _started;
  private final GlobalCacheListener _listener = new GlobalCacheListener() {
    @Override
    public void cacheChanged(CacheChangeBatch batch) {
      RarelyChangingBeanDataCache.this.cacheChanged(batch);
    }

    @Override
    public void flushCaches() {
      RarelyChangingBeanDataCache.this.flushCaches();
    }

    @Override
    public void resetStatistics() {
    }
  };

  protected RarelyChangingBeanDataCache(EntityTypeRef<?> type, Duration updateInterval) {
    _type = type;
    _intervalNanos = updateInterval.toNanos();
  }

  protected abstract S createCacheState();

  protected synchronized S getCacheState() {
    if (_state == null || System.nanoTime() - _builtAt > _intervalNanos) {
      _state = createCacheState();
      _builtAt = System.nanoTime();
    }
    return _state;
  }

  protected IEntityType getEntityType() {
    return _type.get();
  }

  protected void cacheChanged(CacheChangeBatch batch) {
    if (batch.containsChangesFor(getEntityType())) {
      dropState();
    }
  }

  protected void flushCaches() {
    dropState();
  }

  private synchronized void dropState() {
    _state = null;
  }

  @Override
  public synchronized void start() {
    if (!_started) {
      PLDependencies.getGlobalCache().addListener(_listener);
      _started = true;
    }
  }

  @Override
  public synchronized void stop() {
    if (_started) {
      PLDependencies.getGlobalCache().removeListener(_listener);
      _started = false;
    }
  }
}
