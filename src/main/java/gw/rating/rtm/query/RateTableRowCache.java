/*
 * Plugin that serves cached rate table rows from a RateTableRowCacheState and keeps that state
 * fresh. On start it registers the state with the global cache and itself with the rate table
 * definition cache. It then schedules a daemon timer that, every update interval, either flushes
 * the state or rebuilds it, depending on a config flag. A flush of the definition cache evicts
 * every row entry. Stopping undoes the registrations, cancels the timer and evicts all entries.
 * Construction requires the entry lifetime to be shorter than the update interval.
 */
package gw.rating.rtm.query;

import com.google.common.base.Preconditions;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import entity.RateTable;

import gw.api.plugin.StartablePluginBase;
import gw.api.rating.cache.IRateTableRowCache;
import gw.api.rating.cache.RateTableDefinitionCache;
import gw.api.startable.StartablePluginCallbackHandler;
import gw.api.system.PCConfigParameters;
import gw.api.system.PCDependenciesGateway;
import gw.api.system.PCLoggerCategory;
import gw.api.system.PLDependenciesGateway;
import gw.lang.Distributed;
import gw.lang.function.IBlock;
import gw.lang.function.Procedure1;
import gw.lang.ir.Internal;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;

/**
 * A cache for rate table rows. An update timer periodically flushes or
 * rebuilds the cached rows.
 */
@Distributed
public class RateTableRowCache extends StartablePluginBase implements IRateTableRowCache, RateTableDefinitionCache.CacheClearListener {

  /**
   * Adapts a Guava removal listener to a block, passing each removal notification as the block's
   * only argument.
   */
  public static class RemovalListenerProxy implements RemovalListener<Object, Object> {

    final IBlock _block;

    public RemovalListenerProxy(IBlock block) {
      _block = block;
    }

    @Override
    public String toString() {
      return _block.toString();
    }

    @Override
    public void onRemoval(RemovalNotification<Object, Object> notification) {
      _block.invokeWithArgs(new Object[]{notification});
    }
  }

  /**
   * Holds the cached rows. All cache operations in this class delegate to it.
   */
  RateTableRowCacheState _cache;

  Timer _updateTimer;

  long _updateIntervalNanos;

  /**
   * Set to the time each flush or rebuild ends. It is compared only as a nanoTime difference,
   * never as wall-clock time.
   */
  long _lastUpdateTimeNanos;
  boolean _rebuildInProgress = false;
  ReentrantLock _rebuildLock = new ReentrantLock();

  /**
   * Default constructor. Uses concurrency level, cache entry lifetime and update interval from the config parameters.
   */
  public RateTableRowCache() {
    // If the lifetime and interval parameters are both missing, both become zero seconds and the
    // precondition in the full constructor rejects them.
    this( PCConfigParameters.RateTableCacheConcurrency.getValue(),
            new RemovalListenerProxy(new RemovalLogger()),
            durationOfSeconds(PCConfigParameters.RateTableCacheEntryLifetimeSecs.getValue()),
            durationOfSeconds(PCConfigParameters.RateTableCacheUpdateIntervalSecs.getValue()));
  }
  
  /**
   * Logs every removal and its cause at debug level, and tolerates a null notification.
   */
  public static class RemovalLogger extends Procedure1 {
    @Override
    public final void invoke(Object o) {
        RemovalNotification notification = (RemovalNotification) o;
        _logger.debug("Removed " + notification + ", reason " + (notification == null ? null : notification.getCause()));
    }
  }

  protected RateTableRowCache(Integer concurrencyLevel, RemovalListener<Object, Object> listener) {
    this(concurrencyLevel, listener, durationOfSeconds(PCConfigParameters.RateTableCacheEntryLifetimeSecs.getValue()),
            durationOfSeconds(PCConfigParameters.RateTableCacheUpdateIntervalSecs.getValue()));
  }

  protected RateTableRowCache(Integer concurrencyLevel, RemovalListener<Object, Object> listener,
                              Duration entryLifetime, Duration updateInterval) {
    // For example, a 300 s lifetime with a 600 s interval passes, while equal values make
    // checkState throw IllegalStateException.
    Preconditions.checkState(entryLifetime.compareTo(updateInterval) < 0, "Cache entry lifetime must be less than the update interval");

    _cache = new RateTableRowCacheState(concurrencyLevel, listener, entryLifetime);
    _updateIntervalNanos = updateInterval.toNanos();
    // The interval is measured from construction, so a rebuild requested within the first half
    // interval is refused.
    _lastUpdateTimeNanos = System.nanoTime();
  }

  // A missing parameter value counts as zero seconds
  private static Duration durationOfSeconds(Integer seconds) {
    return Duration.ofSeconds(seconds == null ? 0L : seconds.intValue());
  }

  /////////////////////////////////////////////////////////////
  // IRateTableRowCache API

  @Override
  public RateTableRowCacheState.CacheEntry getCachedRows(RateTable table) {
    return _cache.getCachedRows(table);
  }

  /**
   * Updates the cache with all new entries.
   */
  protected void updateCache() {
    _cache.update();
  }

  /**
   * Reads the flag on every timer run, so a changed setting applies from the next tick. A null
   * flag means flush.
   */
  protected void flushOrRebuildCache() {
    try {
      Boolean rebuildOnUpdate = PCConfigParameters.RateTableCacheRebuildOnUpdate.getValue();
      if (rebuildOnUpdate != null && rebuildOnUpdate) {
        rebuildCache();
      } else {
        flushCaches();
      }
    } finally {
      // Runs even when the rebuild throws or is refused, so the throttle always measures from the
      // latest attempt.
      _lastUpdateTimeNanos = System.nanoTime();
    }
  }

  /**
   * With a 600 s interval the threshold is 300 s: a call 200 s after the last update returns
   * false, while one at 400 s rebuilds.
   */
  protected boolean rebuildCache() {
    // If (and only if) we are not already rebuilding and the last rebuild is sufficiently far in the past, perform rebuild
    // Half the interval: the timer's next run comes one interval after this run started, so less than one after it ended
    if (!_rebuildInProgress && System.nanoTime() - _lastUpdateTimeNanos > _updateIntervalNanos / 2) {
      try {
        // The lock serializes rebuilds, and the flag lets a caller skip a rebuild instead of
        // waiting. The flag is cleared before unlocking, so the next lock holder sees it false.
        _rebuildLock.lock();
        _rebuildInProgress = true;
        _cache.rebuild();
      } finally {
        _rebuildInProgress = false;
        _rebuildLock.unlock();
      }
      return true;
    } else {
      _logger.debug("RateTableRowCache#rebuildCache: rebuild called too soon after previous. Ignored.");
      return false;
    }
  }

  public void flushCaches() {
    _logger.debug("RateTableRowCache#flushCaches: Flushing rate table cache");
    _cache.flushCaches();
  }

  @Override
  public void invalidateAll() {
    _logger.debug("RateTableRowCache#invalidateAll: Evicting all rate table cache entries");
    _cache.invalidateAll();
  }

  /**
   * Called by the rate table definition cache when it is flushed, and evicts every row entry in
   * response.
   */
  @Override
  public void cacheCleared() {
    _logger.debug("RateTableRoeCache#cacheCleared: RateTableDefinition cache was flushed.");
    invalidateAll();
  }

  public void resetStatistics() {
    _cache.resetStatistics();
  }

  @Internal
  RateTableRowCacheState getCacheState() {
    return _cache;
  }

  @Internal
  LoadingCache<Object, Object> getLoadingCache() {
    // Casts through the raw type to widen the state's cache to Object keys and values, and returns
    // null when no state exists.
    return _cache == null ? null : (LoadingCache<Object, Object>) (LoadingCache) _cache.getLoadingCache();
  }

  /////////////////////////////////////////////////////////////
  // StartablePluginBase
  @Override
  public void start(StartablePluginCallbackHandler pluginCallbackHandler, boolean serverStarting) {
    super.start(pluginCallbackHandler, serverStarting);

    PLDependenciesGateway.getGlobalCache().addListener(_cache);
    PCDependenciesGateway.getRateTableDefinitionCache().addListener(this);

    // The first run comes one full interval after start. The daemon timer thread does not keep the
    // JVM alive.
    long interval = Duration.ofNanos(_updateIntervalNanos).toMillis();
    _updateTimer = new Timer(true);
    _updateTimer.scheduleAtFixedRate(new UpdateTimerTask(), interval, interval);
  }

  /**
   * Runs on the timer thread and logs how long each flush or rebuild took.
   */
  public class UpdateTimerTask extends TimerTask {
    @Override
    public void run() {
        _logger.debug("RateTableRowCache: Update timer triggered.");
        long startNanos = System.nanoTime();
        flushOrRebuildCache();
        _logger.debug("RateTableRowCache: update finished in " + (System.nanoTime() - startNanos) + " nanoseconds");
    }
  }

  @Override
  public void stop(boolean serverShuttingDown) {
    try {
      PLDependenciesGateway.getGlobalCache().removeListener(_cache);
      PCDependenciesGateway.getRateTableDefinitionCache().removeListener(this);
      // Cancelling stops future runs but lets a run already in progress finish, and entries are
      // evicted only after the listeners are removed.
      _updateTimer.cancel();

      invalidateAll();
    } finally {
      // Kept in finally so the base plugin stops even if removing a listener throws.
      super.stop(serverShuttingDown);
    }
  }

  /**
   * Shared by the outer class and both nested classes, including the static RemovalLogger.
   */
  static final Logger _logger = PCLoggerCategory.RTM;
}
