package com.elnovio.pc.domain.rating;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.internal.InternalMethods;
import com.elnovio.pl.system.bundle.ReadOnlyBundle;
import com.elnovio.pl.system.cache.CacheChangeBatch;
import com.elnovio.pl.system.cache.RarelyChangingBeanDataCache;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateTable;

import gw.api.rating.cache.RateBookCache;
import gw.api.system.PCConfigParameters;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * This is the implementation of singleton RarelyChangingBeanDataCache, which provides various rate books lookup
 * APIs.
 */
public class RateBookCacheImpl extends RarelyChangingBeanDataCache<RateBookSmartCacheState> implements RateBookCache {

    static RateBookCacheImpl _instance;

    /**
     * Initializes the cache and exposes the reference via the PCDependencies mechanism.
     */
    public static void init() {
        // The instance is created only once, so repeated init() calls keep the same cache. The
        // registration below still runs on every call.
        if (_instance == null) {
            _instance = new RateBookCacheImpl();
        }
        PCDependencies.setRateBookCache(_instance);
    }

    /**
     * Returns a list of all rate books.
     * @return a list of all rate books
     */
    @Override
    public List<RateBook> getAllRateBooks() {
        return cloneList(getCacheState().getAllRateBooks(), ReadOnlyBundle.getSharedInstance());
    }

    /**
     * For given line code, returns a list of rate books that can be used to rate that line. This list combines the rate
     * books specifically created for a LOB with the generic ones that can be are used for any LOB.
     * @param line the policy line code
     * @return list of rate books that can be used for this line
     */
    @Override
    public List<RateBook> findRateBooksForLine(String line) {
        return cloneList(getCacheState().findRateBooksForLine(line), ReadOnlyBundle.getSharedInstance());
    }

    /**
     * Generic rate books are included once per entry in lineCodes, so with two line codes they
     * appear twice. An empty array gives an empty list.
     */
    @Override
    public List<RateBook> findRateBooksForMultipleLines(String[] lineCodes) {
        return cloneList(
                getCacheState().findRateBooksForMultipleLines(lineCodes),
                ReadOnlyBundle.getSharedInstance());
    }

    /**
     * Retrieve the given rate table by its Key.
     * @param id the ID of the desired RateTable
     * @return the RateTable, or null if it cannot be found
     */
    @Override
    public RateTable loadRateTableByID(Key id) {
        // Served from the shared read-only bundle, not from the rate book cache state.
        return ReadOnlyBundle.getSharedInstance().loadBean(id);
    }

    /**
     * Retrieve a collection of {@code RateTable}s given an ID set.
     * @param ids A set of IDs to retrieve the {@code RateTable}s for.
     * @return All the {@code RateTable}s for the IDs contained in {@code ids} currently in the DB.
     */
    @Override
    public Collection<RateTable> loadRateTablesByID(Collection<Key> ids) {
        return ReadOnlyBundle.getSharedInstance().loadBeans(ids);
    }

    /**
     * Retrieve the given book's routine by the code.
     * @param rateBookID ID of the rate book where the routine is located
     * @param calcRoutineCode Code of the routine to find
     * @return The definition with the routine, or null if not found
     */
    @Override
    public CalcRoutineDefinition getCalcRoutine(Key rateBookID, String calcRoutineCode) {
        return cloneIfNotNull(
            getCacheState().getMatchingCalcRoutinesFromRateBook(rateBookID, calcRoutineCode),
            ReadOnlyBundle.getSharedInstance());
    }

    /**
     * Never returns null: a null or empty input gives a new empty list. Null elements stay null.
     */
    @Nonnull
    private List<RateBook> cloneList(Collection<RateBook> books, @Nonnull final Bundle bundle) {
        List<RateBook> clones = new ArrayList<>();
        if (books == null || books.isEmpty()) {
            return clones;
        }
        for (RateBook book : books) {
            clones.add(cloneIfNotNull(book, bundle));
        }
        return clones;
    }

    /**
     * Returns the bean produced by cloneBeanForBundleTransfer after adding it to the given bundle.
     * Null passes through.
     */
    private RateBook cloneIfNotNull(final RateBook book, @Nonnull final Bundle bundle) {
        if (book == null) {
            return null;
        } else {
            final RateBook newBook = (RateBook) InternalMethods.asRateBookInternal(book).cloneBeanForBundleTransfer();

            bundle.add(newBook);

            return newBook;
        }
    }

    private CalcRoutineDefinition cloneIfNotNull(final CalcRoutineDefinition def, @Nonnull final Bundle bundle) {
        if (def == null) {
            return null;
        } else {
            final CalcRoutineDefinition newDef =
                (CalcRoutineDefinition) InternalMethods.asCalcRoutineDefinitionInternal(def).cloneBeanForBundleTransfer();

            bundle.add(newDef);

            return newDef;
        }
    }

    private RateBookCacheImpl () {
        // The refresh interval is read once, at construction, from
        // RateBookCacheUpdateIntervalSecs. A value of 300 gives five minutes.
        super(RateBook.TYPE, Duration.ofSeconds(PCConfigParameters.RateBookCacheUpdateIntervalSecs.getValue()));
    }

    @Override
    protected RateBookSmartCacheState createCacheState() {
        // INSTANCE is memoized, so every call returns the same state object and refreshes it in
        // place rather than building a new one.
        RateBookSmartCacheState state = RateBookSmartCacheState.INSTANCE.get();
        state.updateCache();
        return state;
    }

    @Override
    protected void cacheChanged(CacheChangeBatch batch) {
        getCacheState().cacheChanged(batch);
    }

    @Override
    protected void flushCaches() {
        getCacheState().flushCaches();
    }
}
