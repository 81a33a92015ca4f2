package gw.api.rating.cache;

import entity.RateTable;

/**
 * The plugin that caches the rows of rate tables for the stateless queries.
 */
public interface IRateTableRowCache {
  /**
   * The cached rows of the rate table, loaded on first use.
   */
  Object getCachedRows(RateTable table);

  /**
   * Evicts every cached entry, so that the rows are loaded again on next use.
   */
  void invalidateAll();
}
