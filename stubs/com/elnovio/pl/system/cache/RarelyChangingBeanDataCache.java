// Stand-in for the platform: a cache of data derived from the beans of one entity type.
package com.elnovio.pl.system.cache;

import com.elnovio.pl.system.dependency.Startable;

import gw.entity.EntityTypeRef;
import gw.pl.persistence.core.Bean;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The state is built on first use, and built again once a commit has changed beans of the type or
 * the state is older than the refresh interval. Stopping drops the state.
 */
public abstract class RarelyChangingBeanDataCache<S> implements Startable {
  private static final Map<Class<?>, AtomicLong> CHANGES = new ConcurrentHashMap<>();

  static {
    BeanStore.addCommitListener(RarelyChangingBeanDataCache::committed);
  }

  private final Class<?> _beanClass;
  private final Duration _refreshInterval;
  private S _state;
  private long _stateChanges;
  private Instant _builtAt;

  protected RarelyChangingBeanDataCache(EntityTypeRef<?> type, Duration refreshInterval) {
    _beanClass = type.getEntityClass();
    _refreshInterval = refreshInterval;
    CHANGES.putIfAbsent(_beanClass, new AtomicLong());
  }

  protected abstract S createCacheState();

  protected synchronized S getCacheState() {
    long changes = CHANGES.get(_beanClass).get();
    if (_state == null || changes != _stateChanges || Instant.now().isAfter(_builtAt.plus(_refreshInterval))) {
      _stateChanges = changes;
      _state = createCacheState();
      _builtAt = Instant.now();
    }
    return _state;
  }

  @Override
  public synchronized void start() {
    getCacheState();
  }

  @Override
  public synchronized void stop() {
    _state = null;
  }

  private static void committed(Bundle changes) {
    for (var beans : List.of(changes.getInsertedBeans(), changes.getUpdatedBeans(), changes.getRemovedBeans())) {
      for (Bean bean : beans) {
        CHANGES.forEach((type, count) -> {
          if (type.isInstance(bean)) {
            count.incrementAndGet();
          }
        });
      }
    }
  }
}
