package gw.rating.rtm.query;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.elnovio.pl.system.cache.CacheChangeBatch;
import com.elnovio.pl.system.cache.GlobalCacheListener;

import entity.KeyableBean;
import entity.RateTable;
import entity.RateTableDefinition;

import gw.api.database.Queries;
import gw.api.database.Relop;
import gw.api.system.PCDependenciesGateway;
import gw.entity.IEntityType;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.Key;
import gw.rating.rtm.domain.OrderedPersistenceAdapter;
import gw.rating.rtm.matchop.StatelessMatchOperator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of rate tables by table, each loaded on first use and kept for the entry lifetime. An
 * entry holds a table's rows grouped by how many of its match ops they use, each group sorted by
 * its parameters. A commit that changes a table or rows of its kind evicts the table's entry.
 */
public class RateTableRowCacheState implements GlobalCacheListener {
  private final LoadingCache<Key, CacheEntry> _cache;

  public RateTableRowCacheState(Integer concurrencyLevel, RemovalListener<Object, Object> listener, Duration entryLifetime) {
    _cache = CacheBuilder.newBuilder()
        .concurrencyLevel(concurrencyLevel)
        .expireAfterWrite(entryLifetime)
        .removalListener(listener)
        .build(new CacheLoader<Key, CacheEntry>() {
          @Override
          public CacheEntry load(Key id) throws ClassNotFoundException {
            return loadRows(id);
          }
        });
  }

  public static class CacheEntry {
    private final IEntityType _rowType;
    private final Map<Integer, List<OrderedPersistenceAdapter>> _rows;
    private final boolean _normalized;

    CacheEntry(IEntityType rowType, Map<Integer, List<OrderedPersistenceAdapter>> rows, boolean normalized) {
      _rowType = rowType;
      _rows = rows;
      _normalized = normalized;
    }

    /** The rows by the number of match ops they use. */
    public Map<Integer, List<OrderedPersistenceAdapter>> getRows() {
      return _rows;
    }

    /** Whether the table's ranges are normalized: no two rows' ranges overlap. */
    public boolean isNormalized() {
      return _normalized;
    }
  }

  public CacheEntry getCachedRows(RateTable table) {
    return _cache.getUnchecked(table.getID());
  }

  /** Loads the rows of the rate tables not cached yet. */
  public void update() {
    for (RateTable table : Queries.createQuery(RateTable.TYPE.get()).select()) {
      if (_cache.getIfPresent(table.getID()) == null) {
        _cache.getUnchecked(table.getID());
      }
    }
  }

  /** Loads every cached table's rows again; each old entry serves until its new one is in. */
  public void rebuild() {
    for (Key id : new ArrayList<>(_cache.asMap().keySet())) {
      _cache.refresh(id);
    }
  }

  public void invalidateAll() {
    _cache.invalidateAll();
  }

  @Override
  public void flushCaches() {
    _cache.invalidateAll();
    _cache.cleanUp();
  }

  @Override
  public void cacheChanged(CacheChangeBatch batch) {
    _cache.asMap().forEach((id, entry) -> {
      boolean tableChanged = false;
      for (com.elnovio.pl.system.cache2.CacheChange c : batch.getAllChangesFor(RateTable.TYPE.get())) {
        tableChanged |= c.getVersionKey().getId().equals(id);
      }
      if (tableChanged || (entry._rowType != null && batch.containsChangesFor(entry._rowType))) {
        _cache.invalidate(id);
      }
    });
  }

  @Override
  public void resetStatistics() {
    // no statistics are kept
  }

  LoadingCache<Key, CacheEntry> getLoadingCache() {
    return _cache;
  }

  private CacheEntry loadRows(Key id) throws ClassNotFoundException {
    RateTable table = Queries.createQuery(RateTable.TYPE.get()).compare(RateTable.ID_PROP.get(), Relop.Equals, id).select().getAtMostOneRow();
    Map<Integer, List<OrderedPersistenceAdapter>> rows = new TreeMap<>();
    if (table == null) {
      return new CacheEntry(null, rows, false);
    }
    RateTableDefinition definition = table.getDefinition();
    IEntityType rowType = (IEntityType) TypeSystem.getByRelativeName(definition.getEntityName());
    Map<String, Integer> schema = PCDependenciesGateway.getRateTableDefinitionCache().getRateTableSchema(definition);
    List<StatelessMatchOperator> ops = AbstractStatelessQuery.matchOpsOf(table);
    for (Object bean : Queries.createQuery(rowType).compare("RateTable", Relop.Equals, table).select()) {
      OrderedPersistenceAdapter row = new OrderedPersistenceAdapter((KeyableBean) bean, schema);
      rows.computeIfAbsent(opsUsed(row, ops), n -> new ArrayList<>()).add(row);
    }
    rows.values().forEach(group -> group.sort(parameterOrder(ops)));
    return new CacheEntry(rowType, rows, Boolean.TRUE.equals(table.getNormalized()));
  }

  /** The number of leading match ops for which the row has a parameter. */
  private static int opsUsed(OrderedPersistenceAdapter row, List<StatelessMatchOperator> ops) {
    int n = 0;
    while (n < ops.size() && hasParameter(row, ops.get(n))) {
      n++;
    }
    return n;
  }

  private static boolean hasParameter(OrderedPersistenceAdapter row, StatelessMatchOperator op) {
    for (int column : op.getColumns()) {
      if (row.getValue(column) != null) {
        return true;
      }
    }
    return false;
  }

  /** Orders rows by their parameters, in match op order; a missing parameter first. */
  static Comparator<OrderedPersistenceAdapter> parameterOrder(List<StatelessMatchOperator> ops) {
    return (a, b) -> {
      for (StatelessMatchOperator op : ops) {
        for (int column : op.getColumns()) {
          Object x = a.getValue(column);
          Object y = b.getValue(column);
          int c = x == null || y == null ? (x == y ? 0 : (x == null ? -1 : 1)) : StatelessMatchOperator.compare(x, y);
          if (c != 0) {
            return c;
          }
        }
      }
      return 0;
    };
  }
}
