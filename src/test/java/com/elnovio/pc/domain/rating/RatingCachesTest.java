/*
 * Checks the rate book cache and the rate table definition cache. Books come back as copies in a
 * shared read-only bundle, found by line, where a book with no line matches every line, and each
 * calc routine code resolves to its latest version. Commits update the book cache without
 * re-priming. The smart cache state reloads expired entries of non-active books and looks up IDs
 * it has never seen, adding each book once even under concurrent misses. Definitions are found by
 * code and line together with their column schema and limits, and clearing the definition cache
 * notifies its listeners.
 */
package com.elnovio.pc.domain.rating;

import static gw.rating.RatingBeans.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateBookCalcRoutine;
import entity.RateTableDefinition;

import gw.api.rating.cache.RateBookCache;
import gw.api.rating.cache.RateTableDefinitionCache;
import gw.api.system.PCConfigParameters;
import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.rating.startup.RatebookPrimer;
import gw.transaction.Transaction;
import gw.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Phaser;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.RateBookStatus;

class RatingCachesTest {
  RateBookCache cache;
  RateTableDefinitionCache defs;

  @BeforeEach
  void start() {
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    cache = PCDependencies.getRateBookCache();
    cache.start();
    // Both caches are flushed so no entry from an earlier test outlives the cleared BeanStore.
    RateBookCacheImpl._instance.flushCaches();
    defs = PCDependencies.getRateTableDefinitionCache();
    ((RateTableDefinitionCacheImpl) defs).flushCaches();
  }

  @AfterEach
  void stop() {
    cache.stop();
  }

  static RateBook book(Bundle b, String code, String line, RateBookStatus status) {
    RateBook book = new RateBook(b);
    book.setBookCode(code);
    book.setPolicyLine(line);
    book.setStatus(status);
    return book;
  }

  static void routine(Bundle b, RateBook book, String code, int version) {
    CalcRoutineDefinition def = new CalcRoutineDefinition(b);
    def.setCode(code);
    def.setVersion(version);
    RateBookCalcRoutine link = new RateBookCalcRoutine(b);
    link.setRateBook(book);
    link.setCalcRoutineDefinition(def);
  }

  /**
   * Codes are sorted so assertions do not depend on cache order.
   */
  static List<String> codes(List<RateBook> books) {
    return books.stream().map(RateBook::getBookCode).sorted().collect(Collectors.toList());
  }

  @Test
  void primedAtTheStartFindsBooksByLineAsReadOnlyCopies() {
    RateBook[] pa = new RateBook[1];
    Transaction.runWithNewBundle(b -> {
      pa[0] = book(b, "PA", "PersonalAuto", RateBookStatus.TC_ACTIVE);
      // GEN has no line, so it is returned for every line asked about.
      book(b, "GEN", null, RateBookStatus.TC_DRAFT);
      book(b, "GL", "GeneralLiability", RateBookStatus.TC_ACTIVE);
      routine(b, pa[0], "Premium", 1);
      routine(b, pa[0], "Premium", 3);
    });
    // Priming loads the committed books into the cache before any lookup.
    RatebookPrimer.prime();

    List<RateBook> all = cache.getAllRateBooks();
    assertEquals(List.of("GEN", "GL", "PA"), codes(all));
    RateBook copy = all.stream().filter(r -> r.getID().equals(pa[0].getID())).findFirst().get();
    assertNotSame(pa[0], copy);
    // The cached copy lives in the shared read-only bundle, so its setters throw.
    assertSame(ReadOnlyBundle.getSharedInstance(), copy.getBundle());
    assertThrows(IllegalStateException.class, () -> copy.setBookCode("X"));

    assertEquals(List.of("GEN", "PA"), codes(cache.findRateBooksForLine("PersonalAuto")));
    assertEquals(List.of("GEN"), codes(cache.findRateBooksForLine("Unknown")));
    // Asking for two lines returns GEN once for each line.
    assertEquals(List.of("GEN", "GEN", "GL", "PA"), codes(cache.findRateBooksForMultipleLines(new String[]{"PersonalAuto", "GeneralLiability"})));
    assertEquals(3, cache.getCalcRoutine(pa[0].getID(), "Premium").getVersion(), "the latest version of a code");
    assertNull(cache.getCalcRoutine(pa[0].getID(), "Missing"));
  }

  @Test
  void commitsUpdateTheCacheIncrementally() {
    RateBook[] books = new RateBook[2];
    Transaction.runWithNewBundle(b -> {
      books[0] = book(b, "A", "PersonalAuto", RateBookStatus.TC_DRAFT);
      books[1] = book(b, "B", "PersonalAuto", RateBookStatus.TC_ACTIVE);
    });
    // Committed books reach the cache without priming.
    assertEquals(List.of("A", "B"), codes(cache.getAllRateBooks()));

    Transaction.runWithNewBundle(b -> {
      book(b, "C", null, RateBookStatus.TC_DRAFT);
      // One commit adds C, deletes B and adds a routine to A, and the lookups below see all three
      // changes.
      b.delete(books[1]);
      routine(b, b.add(books[0]), "Premium", 1);
    });
    assertEquals(List.of("A", "C"), codes(cache.findRateBooksForLine("PersonalAuto")));
    assertEquals(1, cache.getCalcRoutine(books[0].getID(), "Premium").getVersion());

    // made active, the draft book moves to the books listed first, which are never refreshed
    Transaction.runWithNewBundle(b -> b.add(books[0]).setStatus(RateBookStatus.TC_ACTIVE));
    assertEquals("A", cache.getAllRateBooks().get(0).getBookCode());
  }

  @Test
  void aDraftBookMovedToAnotherLineIsFoundUnderTheNewLine() {
    RateBook[] draft = new RateBook[1];
    Transaction.runWithNewBundle(b -> {
      book(b, "PA-ACT", "PersonalAuto", RateBookStatus.TC_ACTIVE);
      draft[0] = book(b, "PA-DRAFT", "PersonalAuto", RateBookStatus.TC_DRAFT);
    });
    assertEquals(List.of("PA-ACT", "PA-DRAFT"), codes(cache.findRateBooksForLine("PersonalAuto")));

    // Only the draft book changes line; the active one stays under PersonalAuto.
    Transaction.runWithNewBundle(b -> b.add(draft[0]).setPolicyLine("GeneralLiability"));
    assertEquals(List.of("PA-ACT"), codes(cache.findRateBooksForLine("PersonalAuto")));
    assertEquals(List.of("PA-DRAFT"), codes(cache.findRateBooksForLine("GeneralLiability")));
  }

  @Test
  void expiredEntriesOfMutableBooksAreRefreshedAndUnknownIdsLookedUp() throws Exception {
    RateBook[] books = new RateBook[2];
    Transaction.runWithNewBundle(b -> {
      books[0] = book(b, "DRAFT", null, RateBookStatus.TC_DRAFT);
      books[1] = book(b, "ACTIVE", null, RateBookStatus.TC_ACTIVE);
    });
    // The one-second lifetime is read when the state is built, so it is set only around the
    // constructor and then put back.
    PCConfigParameters.RateBookCacheEntryLifetimeSecs.setValue(1);
    RateBookSmartCacheState state;
    try {
      state = new RateBookSmartCacheState();
    } finally {
      PCConfigParameters.RateBookCacheEntryLifetimeSecs.setValue(53);
    }
    // LATE is made with no bundle and stored only when the next bundle adds it, so this state has
    // never seen it.
    RateBook late = book(null, "LATE", null, RateBookStatus.TC_DRAFT);
    Transaction.runWithNewBundle(b -> { // no change batch reaches this state
      b.delete(books[0]);
      b.delete(books[1]);
      routine(b, b.add(late), "Premium", 4);
    });
    // The state still lists both books deleted above.
    assertEquals(List.of("ACTIVE", "DRAFT"), codes(state.getAllRateBooks()));

    // Waiting past the one-second lifetime expires the cached entries.
    Thread.sleep(1100);
    // Looking up the expired draft reloads it from the store, finds it deleted and drops it.
    assertNull(state.getMatchingCalcRoutinesFromRateBook(books[0].getID(), "Premium"));
    assertEquals(List.of("ACTIVE"), codes(state.getAllRateBooks()), "an active book is never refreshed");
    // An ID the state has never loaded is looked up in the store and added.
    assertEquals(4, state.getMatchingCalcRoutinesFromRateBook(late.getID(), "Premium").getVersion());
    assertEquals(List.of("ACTIVE", "LATE"), codes(state.getAllRateBooks()));
    // A key with no stored book and a null key both give null.
    assertNull(state.getMatchingCalcRoutinesFromRateBook(new Key(RateBook.TYPE.get(), -1), "Premium"));
    assertNull(state.getMatchingCalcRoutinesFromRateBook(null, "Premium"));
  }

  @Test
  void concurrentMissesAddAnUnknownBookOnce() {
    // Repeating the run raises the chance that the misses overlap.
    for (int run = 0; run < 30; run++) {
      RateBookSmartCacheState state = new RateBookSmartCacheState();
      RateBook late = book(null, "LATE" + run, null, RateBookStatus.TC_DRAFT);
      Transaction.runWithNewBundle(b -> {
        for (int i = 0; i < 30; i++) {
          routine(b, b.add(late), "R" + i, 1);
        }
      });
      // All 16 threads wait at the phaser and then miss on the same unknown ID together.
      Phaser go = new Phaser(16);
      List<CompletableFuture<CalcRoutineDefinition>> found = IntStream.range(0, 16).mapToObj(t -> CompletableFuture.supplyAsync(() -> {
        go.arriveAndAwaitAdvance();
        return state.getMatchingCalcRoutinesFromRateBook(late.getID(), "R1");
      }, r -> new Thread(r).start())).collect(Collectors.toList());
      found.forEach(f -> assertNotNull(f.join()));
      // The store keeps the LATE books of earlier runs, so run + 1 books means this run's book was
      // added once, not once per thread.
      assertEquals(run + 1, state.getAllRateBooks().size());
    }
  }

  static List<String> defs(List<RateTableDefinition> defs) {
    // Each definition is rendered as code/line and the list is sorted.
    return defs.stream().map(d -> d.getTableCode() + "/" + d.getPolicyLine()).sorted().collect(Collectors.toList());
  }

  @Test
  void findsDefinitionsByCodeWithTheirSchemaAndColumnLimits() {
    RateTableDefinition[] t1 = new RateTableDefinition[1];
    Transaction.runWithNewBundle(b -> {
      t1[0] = definition(b, "T1", "PA");
      // Match operations and factors carry an order: the schema below numbers the match columns
      // first, Range before Exact, and then the factors, base before tax.
      matchOp(t1[0], "Exact", 1, "Str1");
      matchOp(t1[0], "Range", 0, "Num1", "Num2");
      factor(t1[0], "tax", "Factor2", 1);
      factor(t1[0], "base", "Factor1", 0);
      definition(b, "T2", "PA");
      // A definition naming an entity that does not exist, used for the no-limits case.
      definition(b, "T1", "GL").setEntityName("NoSuchEntity");
    });

    RateTableDefinition def = defs.findRateTableDefinition("T1", "PA");
    assertEquals(t1[0].getID(), def.getID());
    // Found definitions are copies whose setters throw.
    assertNotSame(t1[0], def);
    assertThrows(IllegalStateException.class, () -> def.setTableCode("X"));
    assertSame(defs.getRateTableDefinition(t1[0].getID()), defs.getRateTableDefinition(t1[0].getID()), "the cached bean itself");

    assertEquals(Map.of("Num1", 0, "Num2", 1, "Str1", 2, "Factor1", 3, "Factor2", 4), defs.getRateTableSchema(def));
    Map<String, Pair<Integer, Integer>> limits = defs.getRateTableColumnLimits(def);
    assertEquals(Pair.make(15, 6), limits.get("Factor1"));
    assertEquals(Pair.make(18, 4), limits.get("Num2"));
    assertEquals(Pair.make(60, null), limits.get("Str1"));
    // The limits map covers more columns than the schema map lists.
    assertEquals(8, limits.size());

    assertEquals(List.of("T1/PA", "T2/PA"), defs(defs.findRateTableDefinitionsForLine("PA")));
    assertEquals(List.of("T1/GL", "T1/PA", "T2/PA"), defs(defs.findAllRateTableDefinitions()));
    assertNull(defs.getRateTableColumnLimits(defs.findRateTableDefinition("T1", "GL")), "an unknown entity has no limits");
    assertNull(defs.findRateTableDefinition("T9", "PA"));
    assertNull(defs.findRateTableDefinition("T1", "XX"));
    // An unknown line gives an empty list rather than null.
    assertTrue(defs.findRateTableDefinitionsForLine("XX").isEmpty());
  }

  @Test
  void clearingNotifiesTheListeners() {
    AtomicInteger cleared = new AtomicInteger();
    // Each clear bumps the counter, so it tracks how many times the cache was cleared.
    RateTableDefinitionCache.CacheClearListener listener = cleared::incrementAndGet;
    defs.addListener(listener);
    defs.start();
    try {
      Transaction.runWithNewBundle(b -> definition(b, "T1", "PA"));
      // Committing a definition clears the cache once.
      assertEquals(1, cleared.get());
      assertEquals(List.of("T1/PA"), defs(defs.findAllRateTableDefinitions()));

      Transaction.runWithNewBundle(b -> new entity.RateBook(b));
      assertEquals(1, cleared.get(), "a commit of no definition clears nothing");

      ((RateTableDefinitionCacheImpl) defs).flushCaches();
      assertEquals(2, cleared.get());
      // After removal the listener hears no further flush.
      defs.removeListener(listener);
      ((RateTableDefinitionCacheImpl) defs).flushCaches();
      assertEquals(2, cleared.get());
    } finally {
      // Removing the listener again in finally covers a failure before the earlier removal.
      defs.removeListener(listener);
      defs.stop();
    }
  }
}
