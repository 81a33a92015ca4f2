package gw.api.productedition;

import com.google.common.annotations.VisibleForTesting;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pl.system.cache.RarelyChangingBeanDataCache;

import entity.EffDated;
import entity.InstalledEdition;
import entity.PolicyLine;

import gw.api.database.IQueryBeanResult;
import gw.api.database.Queries;
import gw.api.database.Relop;
import gw.api.system.PLConfigParameters;
import gw.api.util.NullAwareOrderByUtil;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import typekey.EditionStatus;

/**
 * ProductEditionFinder implementation that loads and caches ProductEdition records
 * from the database.
 */
public class DatabaseProductEditionFinder
    extends RarelyChangingBeanDataCache<DatabaseProductEditionFinder.ProductEditionCacheState>
    implements ProductEditionFinder
{

  /**
   * Shared result when no installed edition applies; it has no rules, so every evaluation against
   * it reports no rules found.
   */
  public final static ProductEdition EMPTY_EDITION = new EmptyProductEdition();

  public static void init() {
    // Register Product edition finder
    PCDependencies.setProductEditionFinder(new DatabaseProductEditionFinder());
  }

  @VisibleForTesting
  DatabaseProductEditionFinder() {
    // The cache is built over InstalledEdition records, with a one-hour duration passed to the
    // base cache.
    super(InstalledEdition.TYPE, Duration.ofHours(1));
  }

  @Override
  protected ProductEditionCacheState createCacheState() {
    return new ProductEditionCacheState();
  }

  @Override
  public ProductEdition findApplicableProductEdition(PolicyLine policyLine, EffDated effDated)
  {
    // The edition is chosen by the policy line's period only; effDated is not used for the lookup.
    String policyLinePatternCode = policyLine.getPatternCode();

    // A line with no active installed edition has no entry here.
    NavigableMap<Date, ProductEdition> lineEditionsMap = getCacheState()._editions.get(policyLinePatternCode);
    if (lineEditionsMap == null) {
      // No installed editions found for the line
      return EMPTY_EDITION;
    }

    // Determine the editions applicable, based on the line's period start.
    Date referenceDate = policyLine.getBranch().getPeriodStart();
    // floorEntry picks the latest edition effective on or before the period start. For example,
    // with editions effective on day 1 and day 10, a period starting on day 5 gets the day 1
    // edition.
    Map.Entry<Date, ProductEdition> applicableEntry = lineEditionsMap.floorEntry(referenceDate);

    // The period starts before every edition of this line.
    if (applicableEntry == null) {
      // No edition found for the line that is effective for the reference date
      return EMPTY_EDITION;
    }

    return applicableEntry.getValue();
  }


  public static class ProductEditionCacheState {
    // Keyed by the line's pattern code, then by the edition's effective date.
    private Map<String, NavigableMap<Date, ProductEdition>> _editions;

    public ProductEditionCacheState() {
      _editions = new HashMap<String, NavigableMap<Date, ProductEdition>>();

      //  Load the active installed product editions
      Map<String, DatabaseProductEdition> latestEditions = new HashMap<>();
      IQueryBeanResult<InstalledEdition> installedEditions = Queries.createQuery(InstalledEdition.TYPE.get())
              .compare(InstalledEdition.EDITIONSTATUS_PROP.get(), Relop.Equals, EditionStatus.TC_ACTIVE).select();

      // This gives the effective date loop a time-sequential set of editions to process
      NullAwareOrderByUtil.orderByNullAware(installedEditions, InstalledEdition.EFFECTIVEDATE_PROP.get());

      // Order matters here. Each edition is built from the previous one for the same line, so the
      // editions must arrive sorted by effective date.
      for (InstalledEdition installedEdition : installedEditions) {
          createDatabaseProductEdition(installedEdition, latestEditions);
      }
    }

    private void createDatabaseProductEdition(InstalledEdition edition,
                                              Map<String, DatabaseProductEdition> latestEditions)
    {
      String lineCode = edition.getLineCode();
      // A null effective date is stored under MinAllowedDate, so floorEntry treats that edition as
      // applying from the earliest allowed date.
      Date effectiveDate = edition.getEffectiveDate() != null ?
                          edition.getEffectiveDate() :
                          PLConfigParameters.MinAllowedDate.getValue();

      // Null for the first edition seen for a line.
      DatabaseProductEdition previousEdition = latestEditions.get(lineCode);

      // 1. Create the edition, based on the previous edition for the same line
      DatabaseProductEdition productEdition =
              new DatabaseProductEdition(edition, previousEdition);

      // 2. Store the newly created DatabaseProductEdition in a secondary structure for the creation of future DatabaseProductEditions
      latestEditions.put(lineCode, productEdition);

      // 3. Add the ProductEdition to the _editions map.
      Map<Date, ProductEdition> lineEditionsMap = _editions.computeIfAbsent(lineCode, key -> new TreeMap<Date, ProductEdition>());
      // If two editions of a line share an effective date, the later one replaces the earlier in
      // this map. The earlier one still served as its previous edition.
      lineEditionsMap.put(effectiveDate, productEdition);
    }
  }
}
