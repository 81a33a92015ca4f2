/*
 * Serves rate table definitions from one process-wide cache whose data sits in the
 * RateTableDefinitionCacheState returned by getCacheState(). The lookups by code and line, by
 * line, and of all definitions return clones added to the shared read-only bundle rather than the
 * cached beans. The lookup by key, the schema and the column limits come straight from the state.
 * When a change batch touches RateTableDefinition, or the caches are flushed, each registered
 * CacheClearListener gets cacheCleared(). init() publishes the single memoized instance to
 * PCDependencies.
 */
package com.elnovio.pc.domain.rating;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.internal.InternalMethods;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;
import com.elnovio.pl.system.cache.CacheChangeBatch;
import com.elnovio.pl.system.cache.RarelyChangingBeanDataCache;
import com.elnovio.util.Suppliers;

import entity.RateTableDefinition;

import gw.api.rating.cache.RateTableDefinitionCache;
import gw.api.system.PCConfigParameters;
import gw.api.system.PCLoggerCategory;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.util.Pair;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;

public class RateTableDefinitionCacheImpl
  extends RarelyChangingBeanDataCache<RateTableDefinitionCacheState> implements RateTableDefinitionCache {

  private static final Logger _logger = PCLoggerCategory.RTM;

  /**
   * Memoized, so init() and every later get() share one instance, and the private constructor
   * blocks creating others from outside the class.
   */
  private static final Supplier<RateTableDefinitionCacheImpl> _instance =
    Suppliers.memoize(RateTableDefinitionCacheImpl::new);

  public static void init() {
    PCDependencies.setRateTableDefinitionCache(_instance.get());
  }


  @Override
  public RateTableDefinition getRateTableDefinition(Key id){
   // Returns the cached bean itself, not a clone as the finder methods below return.
   return getCacheState().getRateTableDefinition(id);
  }

  @Override
  public RateTableDefinition findRateTableDefinition(String code, String line) {
    // Null when the line or the code is unknown; otherwise a clone placed in the shared read-only
    // bundle.
    return cloneIfNotNull(getCacheState().getRateTableDefinition(code, line), ReadOnlyBundle.getSharedInstance());
  }

  @Override
  public List<RateTableDefinition> findAllRateTableDefinitions() {
    return cloneList(getCacheState().getAllRateTableDefinitions(), ReadOnlyBundle.getSharedInstance());
  }

  @Override
  public List<RateTableDefinition> findRateTableDefinitionsForLine(String line) {
    return cloneList(getCacheState().getRateTableDefinitionsForLine(line), ReadOnlyBundle.getSharedInstance());
  }

  @Override
  public Map<String, Pair<Integer, Integer>> getRateTableColumnLimits(RateTableDefinition def) {
    return getCacheState().getRateTableDefinitionColumnLimits(def);
  }

  @Override
  public Map<String, Integer> getRateTableSchema(RateTableDefinition def) {
    return getCacheState().getRateTableDefinitionSchema(def);
  }

  /**
   * Static, so listeners belong to the class rather than to the instance. The synchronized set
   * guards concurrent add and remove calls, and adding the same listener twice keeps one entry.
   */
  private static final Set<CacheClearListener> listeners =
    Collections.synchronizedSet(new HashSet<>());

  @Override
  public void addListener(CacheClearListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(CacheClearListener listener) {
    listeners.remove(listener);
  }

  @Override
  protected void cacheChanged(CacheChangeBatch batch) {
    // Listeners are called only after the superclass handling returns, and batches without
    // RateTableDefinition changes notify no one.
    super.cacheChanged(batch);
    if (batch.containsChangesFor(RateTableDefinition.TYPE.get())) {
      _logger.debug("RateTableDefinitionCacheImpl: Notifying listeners of CacheChangedBatch message containing changes for RateTableDefinition.");
      notifyListeners();
    }
  }

  @Override
  protected void flushCaches() {
    super.flushCaches();
    notifyListeners();
    _logger.debug("RateTableDefinitionCacheImpl: Flushed caches and notified listeners.");
  }

  protected void notifyListeners() {
    // Iterates over a copy, so a listener may add or remove listeners inside cacheCleared()
    // without a ConcurrentModificationException. An exception thrown by one listener ends the
    // loop, and the remaining listeners are skipped.
    for (CacheClearListener listener : new ArrayList<>(listeners)) {
      listener.cacheCleared();
      _logger.debug("RateTableDefinitionCacheImpl: Listener {} notified of cache clearing.", listener);
    }
  }

  @Override
  protected RateTableDefinitionCacheState createCacheState() {
    _logger.debug("RateTableDefinitionCacheImpl: createCacheState() invoked causing implicit cache flush.");
    // A new state reads every definition from the database in its constructor, so each call costs
    // a full reload.
    return new RateTableDefinitionCacheState();
  }

// Helper Methods
    // Copy entities from the current bundle to the new bundle
    private List<RateTableDefinition> cloneList(Collection<RateTableDefinition> defs, Bundle bundle) {
        // Keeps the input order and size; a null element stays a null entry through
        // cloneIfNotNull.
        List<RateTableDefinition> vals = new ArrayList<>();
        for(RateTableDefinition d : defs){
            vals.add(cloneIfNotNull(d, bundle));
        }
        return vals;
    }

    // Clone RateTableDefinition if not null.
    private RateTableDefinition cloneIfNotNull(RateTableDefinition def, Bundle bundle) {
        if (def == null) return null;
        // The clone, not the cached bean, is added to the given bundle, so the cached bean never
        // joins a caller's bundle.
        RateTableDefinition newDef = (RateTableDefinition)InternalMethods.asRateTableDefinitionInternal(def).cloneBeanForBundleTransfer();
        bundle.add(newDef);
        return newDef;
    }

 //Private Constructor to prevent other instantiation
 private RateTableDefinitionCacheImpl(){
  //Instantiate the cache with the configured refresh interval in seconds.
  super(RateTableDefinition.TYPE, Duration.ofSeconds(PCConfigParameters.RateTableDefinitionCacheUpdateIntervalSecs.getValue()));
 }
}
