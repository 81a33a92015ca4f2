package gw.api.rating.cache;

import com.elnovio.pl.system.dependency.Startable;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateTable;

import gw.pl.persistence.core.Key;

import java.util.Collection;
import java.util.List;

/**
 * Cached access to rate books, rate tables and calc routines. It extends Startable, so it takes
 * part in the same start lifecycle as other Startable dependencies.
 */
public interface RateBookCache extends Startable {
  List<RateBook> getAllRateBooks();

  List<RateBook> findRateBooksForLine(String linePattern);

  /**
   * Several-line variant of findRateBooksForLine, taking line pattern codes as an array.
   */
  List<RateBook> findRateBooksForMultipleLines(String[] linePatterns);

  /**
   * Basic rate table retrieval
   *
   * @param rateTableKey - key to retrieve the rate table
   * @return rate table
   */
  RateTable loadRateTableByID(Key rateTableKey);

  /**
   * Bulk variant of loadRateTableByID, taking a collection of keys and returning a collection.
   */
  Collection<RateTable> loadRateTablesByID(Collection<Key> rateTableKeys);

  /**
   * A calc routine is found by its code only within the rate book given by rateBookID.
   */
  CalcRoutineDefinition getCalcRoutine(Key rateBookID, String calcRoutineCode);
}
