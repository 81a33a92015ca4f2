/*
 * Keeps an in-memory index of every RateBook, split by status into active (immutable) and
 * non-active (mutable) books and by policy line into generic and line-specific books, plus each
 * book's calculation routines keyed by code. The constructor loads everything from the database.
 * Read methods first refresh any mutable entry whose lifetime has run out, then copy the lists
 * under updateLock. cacheChanged() applies change batches for rate books, routine definitions and
 * their link rows by adding, refreshing or dropping entries, and flushCaches() rebuilds the index
 * from scratch. bookToInfoMap is concurrent and read without the lock; the lists and the multimap
 * are guarded by updateLock.
 */
package com.elnovio.pc.domain.rating;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.elnovio.pc.system.server.PCInitTab;
import com.elnovio.pl.system.cache.CacheChangeBatch;
import com.elnovio.pl.system.cache.GlobalCacheListener;
import com.elnovio.util.Suppliers;

import entity.CalcRoutineDefinition;
import entity.RateBook;
import entity.RateBookCalcRoutine;

import gw.api.database.IQueryBeanResult;
import gw.api.database.InOperation;
import gw.api.database.Queries;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.api.database.Restriction;
import gw.api.system.PCConfigParameters;
import gw.api.system.PCLoggerCategory;
import gw.pl.persistence.core.Key;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;

import typekey.RateBookStatus;

public class RateBookSmartCacheState implements GlobalCacheListener {

    /**
     * Shared instance that RateBookCacheImpl obtains before calling updateCache() on it; building
     * it runs the constructor's init(), which queries every rate book.
     */
    public static final Supplier<RateBookSmartCacheState> INSTANCE = Suppliers.memoize(RateBookSmartCacheState::new);

    /**
     * Together with bookToInfoMap these collections keep one rule: a cached book sits in exactly
     * one of immutableRateBooks or mutableRateBooks, and in exactly one of genericRateBooks or
     * lineToRateBooksMap, as handleBookAddition and handleBookDeletion place and remove it.
     */
    private final List<RateBook> immutableRateBooks;
    private final List<RateBook> mutableRateBooks;
    private final List<RateBook> genericRateBooks;

    /**
     * Holds one entry per cached book ID; getMatchingCalcRoutinesFromRateBook reads it without the
     * lock, so it is a ConcurrentHashMap and entries are put only after their routines are loaded.
     */
    private final Map<Key, RateBookInfo> bookToInfoMap;
    /**
     * Maps a policy line code to its line-specific books; as an ArrayListMultimap, get() on an
     * unknown code returns an empty collection rather than null.
     */
    private final Multimap<String, RateBook> lineToRateBooksMap;

    /**
     * Per-book cache entry holding the current bean, whether it may still change, its routines by
     * code, and the nanoTime of its last load, which expired() compares against entryTTLNanos.
     */
    private static class RateBookInfo {
        RateBook Book;
        boolean Mutable;
        Map<String, CalcRoutineDefinition> RateRoutinesByCode;
        long InsertTime;

        RateBookInfo (RateBook book) {
            this(book, Collections.emptyMap());
        }

        RateBookInfo (@Nonnull RateBook book, Map<String, CalcRoutineDefinition> rateRoutinesByCode) {
            Book = book;
            // Only ACTIVE books are treated as fixed; any other status makes the entry mutable, so
            // it is refreshed once its lifetime runs out.
            Mutable = book.getStatus() != RateBookStatus.TC_ACTIVE;
            RateRoutinesByCode = rateRoutinesByCode;
            InsertTime = System.nanoTime();
        }

        /**
         * Loads the definitions linked to Book through RateBookCalcRoutine rows with one query
         * that subselects on the link table, then replaces the whole map rather than patching it.
         */
        private void updateRoutines() {
            Query<RateBookCalcRoutine> rateBookCalcRoutineSubselect =
                    Queries.createQuery(RateBookCalcRoutine.TYPE.get());
            rateBookCalcRoutineSubselect.compare(RateBookCalcRoutine.RATEBOOK_PROP.get(), Relop.Equals, Book);
            IQueryBeanResult<CalcRoutineDefinition> defs =
                    Queries.createQuery(CalcRoutineDefinition.TYPE.get())
                            .subselect(CalcRoutineDefinition.ID_PROP.get(), InOperation.CompareIn,
                                    rateBookCalcRoutineSubselect, RateBookCalcRoutine.CALCROUTINEDEFINITION_PROP.get())
                            .select();
            // Duplicate codes are merged by selectDefinition: given two definitions coded X at
            // versions 1 and 2, the version 2 one is kept.
            RateRoutinesByCode = StreamSupport.stream(defs.spliterator(), false)
                    .collect(Collectors.toMap(CalcRoutineDefinition::getCode, def -> def, this::selectDefinition));
        }
        private CalcRoutineDefinition selectDefinition(@Nonnull CalcRoutineDefinition d1, @Nonnull CalcRoutineDefinition d2) {
            // Return the 'greater' definition. They are compared based on their version field.
            // If the versions are equal, d1 is returned.
            return (d1.getVersion().compareTo(d2.getVersion()) < 0) ? d2 : d1;
        }
    }

    private static final Logger logger = PCLoggerCategory.RTM;
    /**
     * Lifetime of a mutable entry, read once from configuration; 300 seconds becomes
     * 300,000,000,000 nanoseconds for comparison with nanoTime differences.
     */
    private final long entryTTLNanos = Duration.ofSeconds(PCConfigParameters.RateBookCacheEntryLifetimeSecs.getValue()).toNanos();

    /**
     * Guards the lists and the multimap, which are not thread-safe. Because it is reentrant,
     * flushCaches() can hold it while init() calls add(), which locks again.
     */
    private final ReentrantLock updateLock = new ReentrantLock();

    protected RateBookSmartCacheState () {
        super();

        immutableRateBooks = new ArrayList<>();
        mutableRateBooks = new ArrayList<>();
        genericRateBooks = new ArrayList<>();

        bookToInfoMap = new ConcurrentHashMap<>();
        lineToRateBooksMap = ArrayListMultimap.create();

        // Loads every rate book at construction, so the first caller pays for a full database
        // read.
        init();
    }

    //------------------------------------------------------------------------------------------------------------------
    // public methods
    //------------------------------------------------------------------------------------------------------------------

    public List<RateBook> getAllRateBooks () {
        // update() runs before this method takes the lock; forceUpdate() locks only around its own
        // list changes.
        update();

        try {
            updateLock.lock(); // exclusion from concurrent additions, updates and deletions
            // A new list is returned, so later cache changes do not show through it; active books
            // come first, then the rest.
            List<RateBook> retVal = new ArrayList<>(immutableRateBooks.size() + mutableRateBooks.size());
            retVal.addAll(immutableRateBooks);
            retVal.addAll(mutableRateBooks);
            return retVal;
        } finally {
            updateLock.unlock();
        }
    }

    public List<RateBook> findRateBooksForLine (String lineCode) {
        update();

        try {
            updateLock.lock(); // exclusion from concurrent additions, updates and deletions
            Collection<RateBook> lineSpecificRateBooks = lineToRateBooksMap.get(lineCode);
            // An unknown line still yields every generic book; for example, a code with no
            // specific books and two generic books returns just those two.
            List<RateBook> results = new ArrayList<>(lineSpecificRateBooks.size() + genericRateBooks.size());
            results.addAll(lineSpecificRateBooks);
            results.addAll(genericRateBooks);
            return results;
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Each line's result includes the generic books, so with two line codes and one generic book
     * that book appears twice. Each line is read under a separate lock hold, so the parts may come
     * from different cache states.
     */
    public List<RateBook> findRateBooksForMultipleLines (@Nonnull String[] lineCodes) {
        update();

        List<RateBook> results = new ArrayList<>();
        for (String line : lineCodes) {
            results.addAll(findRateBooksForLine(line));
        }
        return results;
    }

    /**
     * Returns null for a null ID, for a book missing from both the cache and the database, or for
     * an unknown routine code.
     */
    public CalcRoutineDefinition getMatchingCalcRoutinesFromRateBook (@Nullable Key rateBookID, String calcRoutineCode) {
        if (rateBookID == null) {
            logger.warn("RateBook ID was null in request to retrieve rate routine definition {}", calcRoutineCode);
            return null;
        }

        // Read without the lock; a hit on a non-expired entry is answered straight from its
        // routine map.
        RateBookInfo info = bookToInfoMap.get(rateBookID);
        if (info == null) {
            logger.debug("RateBook cache miss {}. Assuming rate book was added after last cache update.", rateBookID);
            // this could be expensive
            try {
                updateLock.lock(); // exclusion from cacheChanged() and from a concurrent miss that added the book meanwhile
                // Rechecks under the lock so that two threads missing the same book add it only
                // once; otherwise the book is queried by ID and indexed.
                info = bookToInfoMap.containsKey(rateBookID) ? bookToInfoMap.get(rateBookID) : handleBookAddition(rateBookID); // no need to call expired() etc... this is fresh
            } finally {
                updateLock.unlock();
            }
            if (info == null) {
                logger.warn("RateBook with specified ID {} not found.", rateBookID);
                return null;
            }
        }
        else if (expired(info)) {
            // Refreshes only if the entry is still expired. Outside tests, forceUpdate returns an
            // active book's entry unchanged, and a null result means the refresh found the book
            // gone.
            info = update(info);
            if (info == null) {
                // book was deleted. Return null
                logger.warn("RateBook {} was deleted.", rateBookID);
                return null;
            }
        }

        return info.RateRoutinesByCode.get(calcRoutineCode);

    }

    //------------------------------------------------------------------------------------------------------------------
    // GlobalCacheListener implementation
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void cacheChanged (@Nonnull CacheChangeBatch batch) {
        // A batch touching none of the three types leaves the cache as it is.
        if (!batch.containsChangesFor(RateBookCalcRoutine.TYPE.get()) &&
                !batch.containsChangesFor(RateBook.TYPE.get()) &&
                !batch.containsChangesFor(CalcRoutineDefinition.TYPE.get())) {
            return;
        }

        Set<RateBookInfo> changedBooks = new HashSet<>();
        Set<RateBook> addedBooks = new HashSet<>();

        // Changes to link rows are traced to the books those links point at, found through a
        // subselect on the changed link IDs.
        if (batch.containsChangesFor(RateBookCalcRoutine.TYPE.get())) {
            // get list of changes for RateBookCalcRoutine
            Set<Key> routineIDs = Arrays.stream(batch.getAllChangesFor(RateBookCalcRoutine.TYPE.get()))
                    .map(change -> change.getVersionKey().getId())
                    .collect(Collectors.toSet());

            // for each of these changes, find the respective rate book, then act on it
            Restriction<RateBookCalcRoutine> routineRestriction = Queries.createQuery(RateBookCalcRoutine.TYPE.get())
                    .compareIn(RateBookCalcRoutine.ID_PROP.get(), routineIDs);

            Queries.createQuery(RateBook.TYPE.get()).subselect(
                    RateBook.ID_PROP.get(), InOperation.CompareIn, routineRestriction, RateBookCalcRoutine.RATEBOOK_PROP.get()
            ).select().forEach(book -> {
                // A book that is found but not yet cached counts as added, and a cached one counts
                // as changed; the info set holds each cached entry once even when several sections
                // find it.
                RateBookInfo info = bookToInfoMap.get(book.getID());
                if (info == null) {
                    addedBooks.add(book);
                } else {
                    changedBooks.add(info);
                }
            });
        }

        Set<Key> addedOrChanged = new HashSet<>();

        if (batch.containsChangesFor(CalcRoutineDefinition.TYPE.get())) {
            // Definition changes mark every book linked to a changed definition, via
            // RateBookCalcRoutine rows that reference those IDs.
            Set<Key> defIDs = Arrays.stream(batch.getAllChangesFor(CalcRoutineDefinition.TYPE.get()))
                    .map(change -> change.getVersionKey().getId())
                    .collect(Collectors.toSet());

            // find the rate books that use the changed definitions
            Restriction<RateBookCalcRoutine> restriction = Queries.createQuery(RateBookCalcRoutine.TYPE.get())
                    .compareIn(RateBookCalcRoutine.CALCROUTINEDEFINITION_PROP.get(), defIDs);

            Queries.createQuery(RateBook.TYPE.get()).subselect(
                    RateBook.ID_PROP.get(), InOperation.CompareIn, restriction, RateBookCalcRoutine.RATEBOOK_PROP.get()
            ).select().forEach(book -> {
                RateBookInfo info = bookToInfoMap.get(book.getID());
                if (info == null) {
                    addedBooks.add(book);
                } else {
                    changedBooks.add(info);
                }
                // Records that the book still exists, so it is not dropped at the end.
                addedOrChanged.add(book.getID());
            });
        }

        Set<Key> bookIDs = new HashSet<>();
        if (batch.containsChangesFor(RateBook.TYPE.get())) {
            Arrays.stream(batch.getAllChangesFor(RateBook.TYPE.get()))
                    .map(change -> change.getVersionKey().getId())
                    .forEach(bookIDs::add);

            // Only changed books still in the database come back; IDs in bookIDs that this query
            // does not return are treated as deleted below.
            Queries.createQuery(RateBook.TYPE.get())
                    .compareIn(RateBook.ID_PROP.get(), bookIDs)
                    .select()
                    .forEach(book -> {
                        RateBookInfo info = bookToInfoMap.get(book.getID());
                        if (info == null) {
                            addedBooks.add(book);
                        } else {
                            changedBooks.add(info);
                        }
                        addedOrChanged.add(book.getID());
                    });
        }

        // New books are indexed first, then cached ones are refreshed, then removals run. For
        // example, a batch changing cached books A and B, where only A is still queryable,
        // refreshes A and removes B.
        add(addedBooks);
        forceUpdate(changedBooks);

        // changed rate books that no longer exist were deleted
        bookIDs.removeAll(addedOrChanged);
        // delete(Key) ignores IDs that were never cached.
        delete(bookIDs);
    }

    @Override
    public void flushCaches () {
        try {
            // Clearing and reloading happen under one lock hold, so lock-holding readers never see
            // a half-built index. A lock-free miss in getMatchingCalcRoutinesFromRateBook waits
            // for the lock and then finds the reloaded entry.
            updateLock.lock(); // exclusion from cacheChanged() or updateCache()
            bookToInfoMap.clear();
            lineToRateBooksMap.clear();
            immutableRateBooks.clear();
            mutableRateBooks.clear();
            genericRateBooks.clear();

            init();
        } finally {
            updateLock.unlock();
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // updates
    //------------------------------------------------------------------------------------------------------------------

    public void updateCache() {
        // refreshes the mutable rate books, then adds the rate books missing from the cache
        mutableBookInfos().forEach(this::forceUpdate); // RateBookStatus might have been flipped so first refresh existing

        // Books present in the database but not yet cached are added one at a time through add(),
        // which checks again under the lock.
        StreamSupport.stream(Queries.createQuery(RateBook.TYPE.get()).select().spliterator(), false)
                .filter(book -> !bookToInfoMap.containsKey(book.getID()))
                .forEach(this::add); // and now, add those rate books missing
    }

    public void resetStatistics () {} // no statistics are kept

    //------------------------------------------------------------------------------------------------------------------
    // init and update implementation
    //------------------------------------------------------------------------------------------------------------------

    private void init() {
        // initializes this cache from all rate books found in the database
        add(StreamSupport.stream(Queries.createQuery(RateBook.TYPE.get()).select().spliterator(), false)
                .collect(Collectors.toList()));

        // Reloads the routine map of every book now cached, including books that add() has just
        // indexed.
        Stream.concat(immutableRateBooks.stream(), mutableRateBooks.stream())
                .forEach(book -> bookToInfoMap.get(book.getID()).updateRoutines());
    }

    /**
     * Only mutable entries are checked, so active ones are never refreshed on a timer.
     */
    private void update () {
        // refreshes the mutable rate books whose cache entries have expired
        update(mutableBookInfos());
    }

    private List<RateBookInfo> mutableBookInfos () {
        try {
            updateLock.lock(); // exclusion from concurrent additions, updates and deletions
            // Takes the snapshot under the lock so the refreshes can run without it while
            // forceUpdate() changes mutableRateBooks.
            return mutableRateBooks.stream()
                    .map(book -> bookToInfoMap.get(book.getID()))
                    .collect(Collectors.toList());
        } finally {
            updateLock.unlock();
        }
    }

    private void update (@Nonnull Collection<RateBookInfo> bookInfos) {
        // update(RateBookInfo) checks expiry again, so an entry refreshed meanwhile by another
        // thread is skipped.
        bookInfos.stream()
                .filter(this::expired)
                .forEach(this::update);
    }

    private RateBookInfo update(@Nonnull RateBookInfo bookInfo) {
        if (!expired(bookInfo)) {
            return bookInfo;
        }

        return forceUpdate(bookInfo);
    }

    private void forceUpdate(@Nonnull Collection<RateBookInfo> infos) {
        infos.forEach(this::forceUpdate);
    }

    private RateBookInfo forceUpdate(@Nonnull RateBookInfo bookInfo) {
        // Outside tests, active books are never reloaded; while tests run, every entry is.
        if (!PCInitTab.isRunningTests()) {
            if (!bookInfo.Mutable) {
                logger.debug("Skipping forced update for inmutable ratebook code {}, edition {}",
                        bookInfo.Book.getBookCode(), bookInfo.Book.getBookEdition());
                return bookInfo;
            }
        }

        // set the timestamp first
        bookInfo.InsertTime = System.nanoTime();

        RateBook bookPrev = bookInfo.Book;
        // refresh() runs outside the lock; a null result means the book no longer exists.
        RateBook bookNext = (RateBook) bookPrev.refresh();

        try {
            updateLock.lock(); // exclusion from cacheChanged() and updateCache()
            if (bookNext == null) {
                // book was deleted
                handleBookDeletion(bookInfo);

                return null;
            }
            else {
                handleBookUpdate(bookInfo, bookPrev, bookNext);

                return bookInfo;
            }
        } finally {
            updateLock.unlock();
        }
    }

    private Collection<RateBookInfo> add(@Nonnull Collection<RateBook> books) {
        return books.stream()
                .map(this::add)
                .collect(Collectors.toList());
    }

    @Nonnull
    private RateBookInfo add(@Nonnull RateBook book) {
        try {
            updateLock.lock(); // exclusion from cacheChanged() and updateCache()
            RateBookInfo existing = bookToInfoMap.get(book.getID());
            return existing != null ? existing : handleBookAddition(book);
        } finally {
            updateLock.unlock();
        }
    }

    private void delete(@Nonnull Collection<Key> bookIDs) {
        bookIDs.forEach(this::delete);
    }

    private void delete(@Nonnull Key bookID) {
        // Looks up without the lock; the deletion itself is locked in delete(RateBookInfo).
        RateBookInfo info = bookToInfoMap.get(bookID);
        if (info != null) {
            delete(info);
        }
    }

    private void delete(@Nonnull RateBookInfo info) {
        try {
            updateLock.lock();
            handleBookDeletion(info);
        } finally {
            updateLock.unlock();
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // data structures logic
    //------------------------------------------------------------------------------------------------------------------

    private void handleBookUpdate (@Nonnull RateBookInfo bookInfo, @Nonnull RateBook bookPrev, @Nonnull RateBook bookNext) {
        // Only the change from mutable to immutable moves the book between the status lists;
        // Mutable is never set back to true here.
        bookInfo.Book = bookNext;

        boolean mutableNext = bookNext.getStatus() != RateBookStatus.TC_ACTIVE;
        if (bookInfo.Mutable && !mutableNext) {
            bookInfo.Mutable = false;
            mutableRateBooks.remove(bookPrev);
            immutableRateBooks.add(bookNext);
        }

        String policyLinePrev = bookPrev.getPolicyLine(),
            policyLineNext = bookNext.getPolicyLine();
        // Worked cases: a line change from PA to null moves the book from the PA key to the
        // generic list, null to PA does the reverse, PA to HO rekeys it, and PA to PA leaves the
        // line indexes as they are.
        if (policyLinePrev != null
            || policyLineNext != null) {
            if (policyLinePrev == null) { // switching from generic to line specific
                genericRateBooks.remove(bookPrev);

                lineToRateBooksMap.put(policyLineNext, bookNext);
            }
            else if (policyLineNext == null) { // switching from line specific to generic
                lineToRateBooksMap.remove(policyLinePrev, bookPrev);

                genericRateBooks.add(bookNext);
            }
            else if (!policyLinePrev.equals(policyLineNext)) { // switching from one line to another
                lineToRateBooksMap.remove(policyLinePrev, bookPrev);

                lineToRateBooksMap.put(policyLineNext, bookNext);
            }
            // else there are no changes to PolicyLine
        }

        // Routines are reloaded on every update, whatever changed.
        bookInfo.updateRoutines();
    }

    @Nullable
    private RateBookInfo handleBookAddition (@Nonnull Key rateBookID) {
        // note this could be computationally expensive
        RateBook book = null;
        // An IllegalArgumentException from the query leaves book null, which the caller reports as
        // not found.
        try {
            book = Queries.createQuery(RateBook.TYPE.get())
                .compare(RateBook.ID_PROP.get(), Relop.Equals, rateBookID)
                .select()
                .getAtMostOneRow();
        } catch (IllegalArgumentException e) {
            // do nothing and continue with null
            // the caller will log a warning
        }

        if (book == null) {
            return null;
        }

        return handleBookAddition(book);
    }

    @Nonnull
    private RateBookInfo handleBookAddition (@Nonnull RateBook book) {
        RateBookInfo bookInfo = new RateBookInfo(book);
        bookInfo.updateRoutines(); // before making available to other threads

        // The map entry and the list entries are added under the caller's lock, so readers holding
        // the lock see them together.
        bookToInfoMap.put(book.getID(), bookInfo);

        // A null policy line marks a generic book, which is offered for every line.
        if (book.getPolicyLine() == null) {
            genericRateBooks.add(book);
        }
        else {
            lineToRateBooksMap.put(book.getPolicyLine(), book);
        }

        if (bookInfo.Mutable) {
            mutableRateBooks.add(book);
        }
        else {
            immutableRateBooks.add(book);
        }

        return bookInfo;
    }

    private void handleBookDeletion (@Nonnull RateBookInfo bookInfo) {
        RateBook book = bookInfo.Book;

        if (bookInfo.Mutable) {
            mutableRateBooks.remove(book); //equality-based!!
        }
        else {
            immutableRateBooks.remove(book);
        }

        bookToInfoMap.remove(book.getID());

        if (book.getPolicyLine() == null) {
            genericRateBooks.remove(book);
        }
        else {
            // Multimap remove(key, value) drops just this book; other books for the same line
            // stay.
            lineToRateBooksMap.remove(book.getPolicyLine(), book);
        }
    }

    private boolean expired (@Nonnull RateBookInfo info) {
        // Subtracting nanoTime values keeps the check correct across counter wraparound. With a 60
        // s lifetime, an entry loaded at time t counts as expired only once more than 60 s have
        // passed, not at exactly 60 s.
        return System.nanoTime() - info.InsertTime > entryTTLNanos;
    }

}
