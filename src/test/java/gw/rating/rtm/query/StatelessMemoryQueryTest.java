/*
 * Checks StatelessMemoryQuery, which matches a table's rows against one parameter per match op and
 * returns the requested factors. It also checks RateTableRowCache, which holds each table's rows
 * and reloads them on bean changes only while started. Each test clears beans, installs the
 * production dependencies and starts the definition cache, which stop ends. Tables are built with
 * RatingBeans inside new bundles.
 */
package gw.rating.rtm.query;

import static gw.rating.RatingBeans.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pc.system.server.PCInitTab;
import com.elnovio.pl.system.server.Server;

import entity.RateTable;
import entity.RateTableDefinition;

import gw.api.rating.cache.IRateTableRowCache;
import gw.api.startable.StartablePluginCallbackHandler;
import gw.api.system.PCConfigParameters;
import gw.pl.persistence.core.BeanStore;
import gw.plugin.Plugins;
import gw.transaction.Transaction;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StatelessMemoryQueryTest {
  /**
   * A handler with no overrides, passed whenever a test starts a cache itself.
   */
  static final StartablePluginCallbackHandler HANDLER = new StartablePluginCallbackHandler() {
  };

  @BeforeEach
  void start() {
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    PCDependencies.getRateTableDefinitionCache().start();
  }

  @AfterEach
  void stop() {
    PCDependencies.getRateTableDefinitionCache().stop();
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> query(RateTable t, Comparable... params) {
    return new StatelessMemoryQuery(t).queryMultipleFactors(t, params, List.of("base"));
  }

  static Map<String, Object> base(String value) {
    return Map.of("base", new BigDecimal(value));
  }

  /** A table by state (exact) and age (range), with the rows given in groups: both, state only, none. */
  static RateTable stateAndAge(boolean withDefault) {
    RateTable[] t = new RateTable[1];
    Transaction.runWithNewBundle(b -> {
      RateTableDefinition d = definition(b, "Auto", "PA");
      // State is matched exactly first and age by range second; base reads Factor1 and tax reads
      // Factor2.
      matchOp(d, "Exact", 0, "Str1");
      matchOp(d, "Range", 1, "Num1", "Num2");
      factor(d, "base", "Factor1", 0);
      factor(d, "tax", "Factor2", 1);
      t[0] = table(d, true);
      // Only the first row sets tax, and the second row has a lower age bound only.
      row(t[0], "Str1", "CA", "Num1", 0, "Num2", 100, "Factor1", 1.1, "Factor2", 5);
      row(t[0], "Str1", "CA", "Num1", 100, "Factor1", 1.2);
      row(t[0], "Str1", "CA", "Factor1", 1.0);
      if (withDefault) {
        row(t[0], "Factor1", 0.5);
      }
    });
    return t[0];
  }

  @Test
  void relaxesTheMatchOpsInOrderUntilRowsMatch() {
    RateTable t = stateAndAge(true);
    StatelessMemoryQuery q = new StatelessMemoryQuery(t);
    assertTrue(q._cache instanceof RateTableRowCache, "the plugin registry makes the row cache");
    // CA at age 40 hits the first row, and both factors come back.
    assertEquals(Map.of("base", new BigDecimal("1.1"), "tax", new BigDecimal("5")),
        q.queryMultipleFactors(t, new Comparable[]{"CA", 40}, List.of("base", "tax")));
    // At age 100 the answer is 1.2, not 1.1, so the 0 to 100 row does not take its upper bound.
    assertEquals(base("1.2"), query(t, "CA", 100));
    // A null age relaxes the range and leaves the CA-only row; an unknown state, or all nulls,
    // falls through to the catch-all row.
    assertEquals(base("1.0"), query(t, "CA", null));
    assertEquals(base("0.5"), query(t, "NY", 40));
    assertEquals(base("0.5"), query(t, null, null));
  }

  @Test
  void noMatchingRowGivesNoFactorsAndBadInputIsRefused() {
    RateTable t = stateAndAge(false);
    // Without a catch-all row, no match gives an empty map rather than an error.
    assertEquals(Map.of(), query(t, "NY", 40));
    assertEquals(Map.of(), new StatelessMemoryQuery(t).queryMultipleFactors(t, null, List.of()));
    // One parameter for two match ops is refused, and so is an unknown factor name.
    assertThrows(IllegalArgumentException.class, () -> query(t, "CA"));
    assertThrows(IllegalArgumentException.class, () -> new StatelessMemoryQuery(t)
        .queryMultipleFactors(t, new Comparable[]{"CA", 40}, List.of("none")));
  }

  @Test
  void overlappingRangesMergeToTheNarrowestUnlessNormalized() {
    RateTable[] t = new RateTable[2];
    Transaction.runWithNewBundle(b -> {
      RateTableDefinition d = definition(b, "Bands", "PA");
      matchOp(d, "Range", 0, "Num1", "Num2");
      matchOp(d, "Range", 1, "Num3", "Num4");
      factor(d, "base", "Factor1", 0);
      for (int i = 0; i < 2; i++) {
        t[i] = table(d, i == 1);
        // Each table gets three rows: 0-100 by 0-10 gives 1, 40-60 by 0-10 gives 2, and 40-60 by
        // 10-20 gives 3. Only t[1] is normalized.
        row(t[i], "Num1", 0, "Num2", 100, "Num3", 0, "Num4", 10, "Factor1", 1);
        row(t[i], "Num1", 40, "Num2", 60, "Num3", 0, "Num4", 10, "Factor1", 2);
        row(t[i], "Num1", 40, "Num2", 60, "Num3", 10, "Num4", 20, "Factor1", 3);
      }
    });
    // The point 50, 5 matches the first two rows, and the narrower 40-60 band wins. The point 50,
    // 15 matches only the third row, and 70, 5 matches only the first.
    assertEquals(base("2"), query(t[0], 50, 5));
    assertEquals(base("3"), query(t[0], 50, 15));
    assertEquals(base("1"), query(t[0], 70, 5));
    assertEquals(base("1"), query(t[1], 50, 5), "normalized rows are taken in order, unmerged");
  }

  @Test
  void overlappingRangesFilteredLastGiveTheNarrowest() {
    RateTable[] t = new RateTable[2];
    Transaction.runWithNewBundle(b -> {
      RateTableDefinition age = definition(b, "Age", "PA");
      matchOp(age, "Range", 0, "Num1", "Num2");
      RateTableDefinition ageAndState = definition(b, "AgeState", "PA");
      matchOp(ageAndState, "Range", 0, "Num1", "Num2");
      matchOp(ageAndState, "Exact", 1, "Str1");
      for (RateTableDefinition d : new RateTableDefinition[]{age, ageAndState}) {
        factor(d, "base", "Factor1", 0);
        RateTable table = table(d, false);
        row(table, "Num1", 0, "Num2", 100, "Str1", "A", "Factor1", 1);
        row(table, "Num1", 40, "Num2", 60, "Str1", "A", "Factor1", 2);
        t[d == age ? 0 : 1] = table;
      }
    });
    // Age 50 matches both rows and gets the narrower band's 2, also when the range is filtered
    // before the exact state.
    assertEquals(base("2"), query(t[0], 50));
    assertEquals(base("2"), query(t[1], 50, "A"));
  }

  @Test
  void theServerStartsTheRegisteredRowCacheAndStopsIt() throws Exception {
    Server server = new Server(new PCInitTab());
    server.start();
    RateTable t = stateAndAge(true);
    assertEquals(base("0.5"), query(t, "NY", 40));
    // The registered cache sees the new NY row at once, replacing the catch-all 0.5 with 3.
    Transaction.runWithNewBundle(b -> row(b.add(t), "Str1", "NY", "Num1", 0, "Num2", 100, "Factor1", 3));
    assertEquals(base("3"), query(t, "NY", 40));
    server.stop();
    assertFalse(((RateTableRowCache) Plugins.get(IRateTableRowCache.class)).isStarted());
  }

  static int rows(RateTableRowCache cache, RateTable table) {
    // The size of the row list the cache holds under key 1 for the table.
    return cache.getCachedRows(table).getRows().get(1).size();
  }

  @Test
  void startedTheRowCacheReloadsChangedTablesAndStoppedItHearsNoMore() {
    RateTable table = stateAndAge(true);
    RateTableRowCache cache = new RateTableRowCache();
    assertEquals(1, rows(cache, table));
    Transaction.runWithNewBundle(b -> row(b.add(table), "Str1", "NY", "Factor1", 2));
    // An unstarted cache ignores the change and keeps what it loaded.
    assertEquals(1, rows(cache, table), "not started: the cached rows stay");

    cache.start(HANDLER, true);
    // invalidateAll forces a reload that picks up the NY row.
    cache.invalidateAll();
    assertEquals(2, rows(cache, table));
    Transaction.runWithNewBundle(b -> row(b.add(table), "Str1", "TX", "Factor1", 3));
    assertEquals(3, rows(cache, table));
    Transaction.runWithNewBundle(b -> definition(b, "Other", "PA"));
    // Any definition change empties the whole loading cache, and the next read reloads 3 rows.
    assertEquals(0, cache.getLoadingCache().size(), "a definition change evicts every table");

    cache.stop(false);
    assertEquals(3, rows(cache, table));
    Transaction.runWithNewBundle(b -> {
      row(b.add(table), "Str1", "WA", "Factor1", 4);
      definition(b, "Third", "PA");
    });
    // After stop, neither the new row nor the new definition reaches the cache, so its one table
    // entry and 3 rows stay.
    assertEquals(1, cache.getLoadingCache().size(), "a stopped cache is told of no change");
    assertEquals(3, rows(cache, table));
  }

  @Test
  void rebuildsOnEachUpdateButNotTooSoonAfterTheLast() throws Exception {
    AtomicInteger runs = new AtomicInteger();
    AtomicInteger rebuilds = new AtomicInteger();
    // rebuildCache is wrapped to count every call and every call that rebuilt.
    RateTableRowCache cache = new RateTableRowCache(4, n -> { }, Duration.ofMillis(50), Duration.ofMillis(200)) {
      @Override
      protected boolean rebuildCache() {
        runs.incrementAndGet();
        boolean rebuilt = super.rebuildCache();
        rebuilds.addAndGet(rebuilt ? 1 : 0);
        return rebuilt;
      }
    };
    // Right after construction, a rebuild is refused.
    assertFalse(cache.rebuildCache(), "too soon after construction");
    runs.set(0);
    // The rebuild-on-update flag is restored in finally, so later tests see it off.
    PCConfigParameters.RateTableCacheRebuildOnUpdate.setValue(true);
    try {
      cache.start(HANDLER, true);
      // The cache gets about a second of timer activity; at least four runs are expected, each one
      // rebuilding.
      Thread.sleep(1100);
      cache.stop(false);
    } finally {
      PCConfigParameters.RateTableCacheRebuildOnUpdate.setValue(false);
    }
    assertTrue(runs.get() >= 4, "runs: " + runs);
    assertEquals(runs.get(), rebuilds.get(), "every timer update rebuilds");
    cache.flushOrRebuildCache();
    // Straight after flushOrRebuildCache, a rebuild counts as too soon.
    assertFalse(cache.rebuildCache(), "too soon after the last update");
    // Two equal two-second durations are rejected at construction.
    assertThrows(IllegalStateException.class, () -> new RateTableRowCache(4, n -> { }, Duration.ofSeconds(2), Duration.ofSeconds(2)));
  }
}
