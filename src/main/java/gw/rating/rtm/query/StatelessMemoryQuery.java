/*
 * Looks up rate-table factors in rows held by the rate-table row cache plugin, trying the full set
 * of match operators first and relaxing to fewer active operators until factors are found or
 * nothing is left to relax. For each pass, queryMultipleFactors takes the cached rows for the
 * current active-operator count, filters them through each operator in the computed sort order,
 * and merges subranges between filters. When no results are found, it logs a warning, optionally
 * dumps the cache contents at debug level, and returns an empty map.
 */
package gw.rating.rtm.query;

import entity.RateBook;
import entity.RateTable;

import gw.api.rating.cache.IRateTableRowCache;
import gw.api.system.PCLoggerCategory;
import gw.internal.gosu.ir.transform.expression.IntervalExpressionTransformer;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.lang.reflect.interval.AbstractIntIterator;
import gw.plugin.Plugins;
import gw.rating.rtm.domain.OrderedPersistenceAdapter;
import gw.rating.rtm.matchop.StatelessMatchOperator;
import gw.rating.rtm.matchop.SubrangeMerger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manifold.internal.runtime.Bootstrap;

public class StatelessMemoryQuery extends AbstractStatelessQuery implements IGosuClassObject {

  /**
   * Fetched from the plugin registry when each instance is created, and shared by every query run
   * on that instance.
   */
  IRateTableRowCache _cache = Plugins.get(IRateTableRowCache.class);

  static {
    Bootstrap.init();
  }

  @Override
  protected boolean isInterpolationIsOrdered() {
    return true;
  }

  public StatelessMemoryQuery(RateTable table) {
    super(table);
  }

  @Override
  public Map<String, Object> queryMultipleFactors(RateTable table, Comparable<Object>[] inputParams, List<String> factorCodes) {
    resetNumActiveOpsAndCheckInputParams(table, inputParams);
    preRelax(inputParams);
    // The cached rows are grouped by how many input parameters a row uses, which is why they are
    // looked up by getNumActiveOps below.
    RateTableRowCacheState.CacheEntry cacheEntry = (RateTableRowCacheState.CacheEntry) _cache.getCachedRows(table);
    Map<String, Object> results = null;

    while (!isIsFullyRelaxed()) {
      // Cache contains, for each number of input parameters, the rows associated with that number of input parameters
      List rows = cacheEntry.getRows().get(getNumActiveOps());
      if (rows != null) {
        int[] sortingOrder = StatelessMatchOperatorListEnhancement.getSortOrder(getMatchOps(), getNumActiveOps());
        // Starts at -1 so the first increment yields 0, the position of the current operator
        // within the sort order.
        int sortedNumber = -1;
        if (sortingOrder != null) {
          for (int c : sortingOrder) {
            StatelessMatchOperator op = getMatchOps().get(c);
            sortedNumber++;
            // A null parameter array passes null for every operator instead of failing on the
            // index.
            rows = op.filter(rows, inputParams == null ? null : inputParams[c], cacheEntry.isNormalized());
            // Merging is skipped after the last operator and whenever filtering returned null;
            // with 3 active operators, merges happen after positions 0 and 1 only.
            if (rows != null && sortedNumber < getNumActiveOps() - 1) {
              SubrangeMerger subrangeMerger = op.getSubrangeMerger(getMatchOps(), sortingOrder, cacheEntry.isNormalized());
              if (subrangeMerger != null) {
                rows = subrangeMerger.findAndMergeSubranges(rows, getNumActiveOps());
              }
            }
          }
        }
      }
      // Runs even when no rows were cached for this count, so extractFactors receives a null list.
      results = extractFactors(table == null ? null : table.getDefinition(), rows, factorCodes, inputParams);
      if (results != null) {
        break;
      }
      // Only reached when this pass gave null; the loop stops once isIsFullyRelaxed is true,
      // leaving results null.
      relaxQuery();
    }

    // An empty result still counts as found if rows exist for zero input parameters.
    if (results != null && (results.size() != 0           // We found results, or
        || cacheEntry.getRows().get(0) != null)) {        // We found rows but chose not to return any results
      return results;
    }

    RateBook book = table == null ? null : table.getRateBook();
    PCLoggerCategory.RTM.warn("No results found for Rate Table Query [book=" + (book == null ? null : book.getDisplayName())
        + "; table=" + (table == null ? null : table.getDisplayName())
        + "; params=" + CoreArrayEnhancement.join(inputParams, ",") + "]");
    if (PCLoggerCategory.RTM.isDebugEnabled()) {
      PCLoggerCategory.RTM.debug("Cache entry contains:");
      // Walks every size between the parameter count and zero, so buckets that were never queried
      // are logged too.
      AbstractIntIterator sizes = (AbstractIntIterator) ForEachStatementTransformer.makeIterator(
          IntervalExpressionTransformer._makeIntegerInterval(inputParams == null ? 0 : inputParams.length, 0, 1, true, true), true);
      if (sizes != null) {
        while (sizes.hasNext()) {
          int size = sizes.nextInt();
          List sizeRows = cacheEntry.getRows().get(size);
          int count = sizeRows == null ? 0 : CoreIterableEnhancement.getCount(sizeRows,
              new SimpleTypeLazyTypeResolver("gw.rating.rtm.domain.OrderedPersistenceAdapter", "_default_"));
          PCLoggerCategory.RTM.debug("   " + count + " entries with " + size + " input parameters");
          if (sizeRows != null) {
            for (Object row : sizeRows) {
              OrderedPersistenceAdapter r = (OrderedPersistenceAdapter) row;
              PCLoggerCategory.RTM.debug("      " + r);
            }
          }
        }
      }
    }
    // Callers get an empty map rather than null when nothing matched.
    return new HashMap<String, Object>();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
}
