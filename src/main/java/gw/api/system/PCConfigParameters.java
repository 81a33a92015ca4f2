/*
 * Builds a static registry of named configuration keys, each a typed key object (integer, boolean,
 * string, unit of distance or product-model directory) constructed with the shared _allKeys map.
 * Static field initializers run top to bottom, so the map exists before any key is created, and
 * getAllKeys hands back that same map. Many keys are further configured through chained calls such
 * as withDynamic, withRequired, withMaxLength or nullOK. Two string switches are package-private
 * and are read only through RIModuleOn and RatingModuleOn. A static block passes the two heat map
 * keys to HeatMapContentHandler once both fields are set.
 */
package gw.api.system;

import com.elnovio.heatmap.HeatMapContentHandler;

import gw.lang.PublishInGosu;
import gw.util.CiHashMap;

import java.util.Map;

/**
 * Holds only static members, so callers reach every key through the class itself, and no instance
 * state exists.
 */
@PublishInGosu
public class PCConfigParameters {
  /**
   * Must stay above every key declaration: static initializers run in textual order, so a key
   * declared before this line would be handed null instead of the map. getAllKeys returns this
   * reference itself, so whatever a caller does to the returned map happens to this map.
   */
  private static Map<String, ParameterKey> _allKeys = new CiHashMap<String, ParameterKey>();

  public static final IntegerParameterKey ClusteringProductModelUpdateMaxRetries = new IntegerParameterKey(_allKeys, "ClusteringProductModelUpdateMaxRetries", false, 25, 0, Integer.MAX_VALUE);
  /**
   * The retry timeout default of 5000 is one tenth of the 50000 sleep ceiling default on the next
   * line, and both keys pass 1 rather than 0 as the value after the default.
   */
  public static final IntegerParameterKey ClusteringProductModelUpdateRetryTimeout = new IntegerParameterKey(_allKeys, "ClusteringProductModelUpdateRetryTimeout", false, 5000, 1, Integer.MAX_VALUE);
  public static final IntegerParameterKey ClusteringProductModelUpdateSleepTimeCeiling = new IntegerParameterKey(_allKeys, "ClusteringProductModelUpdateSleepTimeCeiling", false, 50000, 1, Integer.MAX_VALUE);

  // Reinsurance parameters
  // The reinsurance module is on only when this parameter is set to 2211
  static final StringParameterKey EnableReinsuranceModule = new StringParameterKey(_allKeys, "EnableReinsuranceModule", false, "false");

  /**
   * Reads the current string value and compares it with String.equals, which is exact and
   * case-sensitive. With the default "false" it returns false, and so does "true" or " 2211"; only
   * the exact string "2211" returns true. The key is package-private, so code outside
   * gw.api.system has to go through this method.
   */
  public static boolean RIModuleOn()
  {
    return EnableReinsuranceModule.getValue().equals("2211");
  }


  /**
   * Public, unlike EnableReinsuranceModule above, so it can be read directly without going through
   * RIModuleOn.
   */
  public static final BooleanParameterKey ReinsuranceCedeAgainstCharged = new BooleanParameterKey(_allKeys, "ReinsuranceCedeAgainstCharged", false, false);
  /**
   * The default of 10000 is equal to the value passed right after it, and the last argument is
   * null rather than a number.
   */
  public static final IntegerParameterKey ReinsuranceVersionListCacheSize = new IntegerParameterKey(_allKeys, "ReinsuranceVersionListCacheSize", false, 10000, 10000, null);

  // Rating parameters
  // The rating module is on only when this parameter is set to 2810
  static final StringParameterKey EnableRatingModule = new StringParameterKey(_allKeys, "EnableRatingModule", false, "false");

  /**
   * Works the same way as RIModuleOn but matches only the exact string "2810"; a value such as
   * "2810 " or "2810.0" gives false, as does the default "false".
   */
  public static boolean RatingModuleOn()
  {
    return EnableRatingModule.getValue().equals("2810");
  }
  /**
   * A public key declared in the rating group, but it is read directly and not through
   * RatingModuleOn.
   */
  public static final BooleanParameterKey RateTableCompactData = new BooleanParameterKey(_allKeys, "RateTableCompactData", false, true);

  // Maximum number of items returned from the backend when searching
  public static final IntegerParameterKey MaxContactSearchResults = new IntegerParameterKey(_allKeys, "MaxContactSearchResults", false, 100);
  /**
   * Uses the short form with only a default of 300, three times the 100 given to
   * MaxContactSearchResults.
   */
  public static final IntegerParameterKey PolicySearchMaxResult = new IntegerParameterKey(_allKeys, "PolicySearchMaxResult",  false, 300);

  // Min allowed year and delta from current for Policy creation
  public static final IntegerParameterKey MinimumPolicyCreationYear = new IntegerParameterKey(_allKeys, "MinimumPolicyCreationYear", false, 1000, 1000, null);
  /**
   * The creation-year keys pass null as their last argument; the minimum year repeats 1000 as both
   * the default and the value after it.
   */
  public static final IntegerParameterKey MaximumPolicyCreationYearDelta = new IntegerParameterKey(_allKeys, "MaximumPolicyCreationYearDelta", false, 1, 0, null);

  /**
   * withDynamic() is chained and its result assigned to an IntegerParameterKey field with no cast,
   * so its return type is assignable to IntegerParameterKey; the same holds for every withDynamic
   * use below.
   */
  public static final IntegerParameterKey OpenPolicyThresholdDays = new IntegerParameterKey(_allKeys, "OpenPolicyThresholdDays", false, 1, 0, null).withDynamic();
  public static final IntegerParameterKey BoundPolicyThresholdDays = new IntegerParameterKey(_allKeys, "BoundPolicyThresholdDays", false, 14, 0, null).withDynamic();
  public static final IntegerParameterKey ClosedPolicyThresholdDays = new IntegerParameterKey(_allKeys, "ClosedPolicyThresholdDays", false, 14, 0, null).withDynamic();

  /**
   * The archive keys all pass 0 and null after their defaults, and the defaults differ: 366 here,
   * then 30, 90 and 90.
   */
  public static final IntegerParameterKey ArchivePolicyTermDays = new IntegerParameterKey(_allKeys, "ArchivePolicyTermDays", false, 366, 0, null);
  public static final IntegerParameterKey ArchiveDefaultRecheckDays = new IntegerParameterKey(_allKeys, "ArchiveDefaultRecheckDays", false, 30, 0, null);
  public static final IntegerParameterKey ArchiveRecentJobCompletionDays = new IntegerParameterKey(_allKeys, "ArchiveRecentJobCompletionDays", false, 90, 0, null);
  public static final IntegerParameterKey ArchiveDaysRetrievedBeforeArchive = new IntegerParameterKey(_allKeys, "ArchiveDaysRetrievedBeforeArchive", false, 90, 0, null);

  public static final BooleanParameterKey BillingSystemArchiveEnabled = new BooleanParameterKey(_allKeys, "BillingSystemArchiveEnabled", false, false);
  /**
   * Both values after the default are null here, unlike the neighbouring day-count keys, which
   * pass 0 and null.
   */
  public static final IntegerParameterKey BillingSystemArchivePolicyPeriodDays = new IntegerParameterKey(_allKeys, "BillingSystemArchivePolicyPeriodDays", false, -9999, null, null);

  /**
   * Default of 180, with 0 and null after it like the archive day counts.
   */
  public static final IntegerParameterKey KeepPurgedRootsForDays = new IntegerParameterKey(_allKeys, "KeepPurgedRootsForDays", false, 180, 0, null);

  public static final BooleanParameterKey PruneAndPurgeJobsEnabled = new BooleanParameterKey(_allKeys, "PruneAndPurgeJobsEnabled", false, false);
  public static final BooleanParameterKey PurgePolicyTermsEnabled = new BooleanParameterKey(_allKeys, "PurgePolicyTermsEnabled", false, false);
  public static final BooleanParameterKey PurgeOrphanedPolicyPeriodsEnabled = new BooleanParameterKey(_allKeys, "PurgeOrphanedPolicyPeriodsEnabled", false, false);
  /**
   * The prune and purge day counts each pass 0 and null after a default of 30 or 210.
   */
  public static final IntegerParameterKey PruneVersionsDefaultRecheckDays = new IntegerParameterKey(_allKeys, "PruneVersionsDefaultRecheckDays", false, 30, 0, null);
  public static final IntegerParameterKey PruneVersionsPolicyTermDays = new IntegerParameterKey(_allKeys, "PruneVersionsPolicyTermDays", false, 30, 0, null);
  public static final BooleanParameterKey PruneVersionsPolicyTermDaysCheckDisabled = new BooleanParameterKey(_allKeys, "PruneVersionsPolicyTermDaysCheckDisabled", false, false);
  public static final IntegerParameterKey PruneVersionsRecentJobCompletionDays = new IntegerParameterKey(_allKeys, "PruneVersionsRecentJobCompletionDays", false, 210, 0, null);
  public static final IntegerParameterKey PurgeJobsDefaultRecheckDays = new IntegerParameterKey(_allKeys, "PurgeJobsDefaultRecheckDays", false, 30, 0, null);
  /**
   * Passes one more trailing false than PruneVersionsPolicyTermDays at the same defaults, so Java
   * resolves it to a different IntegerParameterKey constructor overload.
   */
  public static final IntegerParameterKey PurgeJobsPolicyTermDays = new IntegerParameterKey(_allKeys, "PurgeJobsPolicyTermDays", false, 30, 0, null, false);
  public static final BooleanParameterKey PurgeJobsPolicyTermDaysCheckDisabled = new BooleanParameterKey(_allKeys, "PurgeJobsPolicyTermDaysCheckDisabled", false, false);
  public static final IntegerParameterKey PurgeJobsRecentJobCompletionDays = new IntegerParameterKey(_allKeys, "PurgeJobsRecentJobCompletionDays", false, 210, 0, null);
  public static final BooleanParameterKey PurgeTemporaryPolicyPeriodsEnabled = new BooleanParameterKey(_allKeys, "PurgeTemporaryPolicyPeriodsEnabled", false, false);
  public static final IntegerParameterKey PurgeTemporaryPolicyPeriodsAfterDays = new IntegerParameterKey(_allKeys, "PurgeTemporaryPolicyPeriodsAfterDays", false, 14, 0, null);
  /**
   * These two keys use the short constructor with only a default, 90 and 30, and pass no further
   * values.
   */
  public static final IntegerParameterKey RatingWorksheetContainerAgeForPurging = new IntegerParameterKey(_allKeys, "RatingWorksheetContainerAgeForPurging", false, 90);
  public static final IntegerParameterKey PurgeRiskAssessmentTempStoreDays = new IntegerParameterKey(_allKeys, "PurgeRiskAssessmentTempStoreDays", false, 30);
  public static final BooleanParameterKey PurgeWorksheetsEnabled = new BooleanParameterKey(_allKeys, "PurgeWorksheetsEnabled", false, false);

  /**
   * Defaults to true, unlike the other purge switches in this group, which default to false.
   */
  public static final BooleanParameterKey PurgeRateBookExportResultEnabled = new BooleanParameterKey(_allKeys, "PurgeRateBookExportResultEnabled", false, true);
  public static final IntegerParameterKey RateBookExportResultAgeForPurging = new IntegerParameterKey(_allKeys, "RateBookExportResultAgeForPurging", false, 60);

  /**
   * Passes true as the flag right after the name, where most keys above pass false.
   */
  public static final BooleanParameterKey RateBookPreloadEnabled = new BooleanParameterKey(_allKeys, "RateBookPreloadEnabled", true, true);

  /**
   * Uses the short constructor with only a default of 165.
   */
  public static final IntegerParameterKey RenewalProcessLeadTime = new IntegerParameterKey(_allKeys, "RenewalProcessLeadTime", false, 165);

  // Activity Widget Parameters
  public static final IntegerParameterKey ActivityStatisticsWindowSize = new IntegerParameterKey(_allKeys, "ActivityStatisticsWindowSize", false, 0);
  public static final IntegerParameterKey SubmissionsStatisticsWindowSize = new IntegerParameterKey(_allKeys, "SubmissionsStatisticsWindowSize", false, 0);
  /**
   * The default is -1 here, while the activity, submissions and other work order window keys
   * default to 0.
   */
  public static final IntegerParameterKey RenewalsStatisticsWindowSize = new IntegerParameterKey(_allKeys, "RenewalsStatisticsWindowSize", false, -1);
  public static final IntegerParameterKey TeamScreenTabVisibilityRowCountCutoff = new IntegerParameterKey(_allKeys, "TeamScreenTabVisibilityRowCountCutoff", false, 1);

  // Job expiration thresholds
  public static final IntegerParameterKey JobExpirationEffDateThreshold = new IntegerParameterKey(_allKeys, "JobExpirationEffDateThreshold", false, 7);

  /**
   * Defaults to -1, while the effective-date threshold above defaults to 7.
   */
  public static final IntegerParameterKey JobExpirationCreateDateThreshold = new IntegerParameterKey(_allKeys, "JobExpirationCreateDateThreshold", false, -1);

  // Whether the select job types participate in the automatic job expiration process
  public static final BooleanParameterKey JobExpireCheckAudit = new BooleanParameterKey(_allKeys, "JobExpireCheckAudit", false, false);
  public static final BooleanParameterKey JobExpireCheckCancellation = new BooleanParameterKey(_allKeys, "JobExpireCheckCancellation", false, false);
  public static final BooleanParameterKey JobExpireCheckIssuance = new BooleanParameterKey(_allKeys, "JobExpireCheckIssuance", false, false);
  public static final BooleanParameterKey JobExpireCheckPolicyChange = new BooleanParameterKey(_allKeys, "JobExpireCheckPolicyChange", false, false);
  public static final BooleanParameterKey JobExpireCheckReinstatement = new BooleanParameterKey(_allKeys, "JobExpireCheckReinstatement", false, false);
  public static final BooleanParameterKey JobExpireCheckRenewal = new BooleanParameterKey(_allKeys, "JobExpireCheckRenewal", false, false);
  public static final BooleanParameterKey JobExpireCheckRewrite = new BooleanParameterKey(_allKeys, "JobExpireCheckRewrite", false, false);
  /**
   * The only one of the nine JobExpireCheck keys whose default is true; the other eight default to
   * false.
   */
  public static final BooleanParameterKey JobExpireCheckSubmission = new BooleanParameterKey(_allKeys, "JobExpireCheckSubmission", false, true);
  public static final BooleanParameterKey JobExpireCheckTestJob = new BooleanParameterKey(_allKeys, "JobExpireCheckTestJob", false, false);

  // Whether side-by-side quoting is blocked by warnings
  public static final BooleanParameterKey SideBySideQuoteBlockedByWarnings = new BooleanParameterKey(_allKeys, "SideBySideQuoteBlockedByWarnings", false, true);

  // Other Work Order Widget Parameters
  public static final IntegerParameterKey OtherWorkOrdersStatisticsWindowSize = new IntegerParameterKey(_allKeys, "OtherWorkOrdersStatisticsWindowSize", false, 0);

  // Job Process Parameters
  public static final IntegerParameterKey RenewalMaxQuotes = new IntegerParameterKey(_allKeys, "RenewalMaxQuotes", false, 3, 1, null);
  /**
   * Each of the four job types (renewal, rewrite, submission, policy change) gets a pair: a
   * MaxQuotes default of 3 and a MaxSideBySideQuotes default of 4, each followed by 1 and null.
   */
  public static final IntegerParameterKey RenewalMaxSideBySideQuotes = new IntegerParameterKey(_allKeys, "RenewalMaxSideBySideQuotes", false, 4, 1, null);
  public static final IntegerParameterKey RewriteMaxQuotes = new IntegerParameterKey(_allKeys, "RewriteMaxQuotes", false, 3, 1, null);
  public static final IntegerParameterKey RewriteMaxSideBySideQuotes = new IntegerParameterKey(_allKeys, "RewriteMaxSideBySideQuotes", false, 4, 1, null);
  public static final IntegerParameterKey SubmissionMaxQuotes = new IntegerParameterKey(_allKeys, "SubmissionMaxQuotes", false, 3, 1, null);
  public static final IntegerParameterKey SubmissionMaxSideBySideQuotes = new IntegerParameterKey(_allKeys, "SubmissionMaxSideBySideQuotes", false, 4, 1, null);
  public static final IntegerParameterKey PolicyChangeMaxQuotes = new IntegerParameterKey(_allKeys, "PolicyChangeMaxQuotes", false, 3, 1, null);
  /**
   * 1+36 is a constant expression and evaluates to 37 at compile time; the key sits among the
   * quote limits but is unrelated to them.
   */
  public static final IntegerParameterKey AccountsWithdrawnAfterMonths = new IntegerParameterKey(_allKeys, "AccountsWithdrawnAfterMonths", false, 1+36, 1, null);
  public static final IntegerParameterKey PolicyChangeMaxSideBySideQuotes = new IntegerParameterKey(_allKeys, "PolicyChangeMaxSideBySideQuotes", false, 4, 1, null);
  /**
   * Same 3, 1, null pattern as the quote limits, with withDynamic chained.
   */
  public static final IntegerParameterKey MaxParallelQuotingThreads = new IntegerParameterKey(_allKeys, "MaxParallelQuotingThreads", false, 3, 1, null).withDynamic();
  // Max Recent Items
  public static final IntegerParameterKey MaxRecentAccounts = new IntegerParameterKey(_allKeys, "MaxRecentAccounts", false, 5, 1, 10);
  /**
   * Each recent-item key defaults to 5, which lies between the two values 1 and 10 passed after
   * it.
   */
  public static final IntegerParameterKey MaxRecentPoliciesAndJobs = new IntegerParameterKey(_allKeys, "MaxRecentPoliciesAndJobs", false, 5, 1, 10);
  public static final IntegerParameterKey MaxRecentContacts = new IntegerParameterKey(_allKeys, "MaxRecentContacts", false, 5, 1, 10);

  // Sample data
  public static final IntegerParameterKey MaxSubmissionsToCreate = new IntegerParameterKey(_allKeys, "MaxSubmissionsToCreate", false, 20);
  public static final StringParameterKey InitialSampleDataSet = new StringParameterKey(_allKeys, "InitialSampleDataSet", true, "");

  public static final IntegerParameterKey PatternCacheMaxDuration = new IntegerParameterKey(_allKeys, "PatternCacheMaxDuration", false, 24 * 60 * 60);

  public static final IntegerParameterKey IntegrationCacheMaxDuration = new IntegerParameterKey(_allKeys, "IntegrationCacheMaxDuration", false, 24 * 60 * 60);

  /**
   * Default is the literal string "short"; nothing in this class checks the value.
   */
  public static final StringParameterKey DefaultDiffDateFormat = new StringParameterKey(_allKeys, "DefaultDiffDateFormat", false, "short");

  /**
   * Default of 1, with 1 and Integer.MAX_VALUE after it, the same form as the clustering retry
   * timeout.
   */
  public static final IntegerParameterKey DefaultProximitySearchRadius = new IntegerParameterKey(_allKeys, "DefaultProximitySearchRadius", false, 1, 1, Integer.MAX_VALUE);
  /**
   * The unit is given as the string "Mile" and held by a dedicated UnitOfDistanceParameterKey type
   * rather than a plain string key.
   */
  public static final UnitOfDistanceParameterKey DefaultProximitySearchUnitOfDistance = new UnitOfDistanceParameterKey(_allKeys, "DefaultProximitySearchUnitOfDistance", false, "Mile");

  /**
   * The annotation applies to the field declared after the comment, so the compiler warns on uses
   * of RTMCacheMaxDuration; the key is still constructed with _allKeys like any other.
   */
  @Deprecated
  // No longer in use.
  public static final IntegerParameterKey RTMCacheMaxDuration = new IntegerParameterKey(_allKeys, "RTMCacheMaxDuration", false, 10 * 60);

  /**
   * 10 * 60 evaluates to 600, the same default given to the deprecated key above.
   */
  public static final IntegerParameterKey RIProgramCacheMaxDuration = new IntegerParameterKey(_allKeys, "RIProgramCacheMaxDuration", false, 10 * 60);

  public static final IntegerParameterKey KeepCompletedMessagesForDays = new IntegerParameterKey(_allKeys, "KeepCompletedMessagesForDays", false, 90);

  // Size of the availability context cache. The default is 1000.
  public static final IntegerParameterKey AvailabilityContextCacheSize = new IntegerParameterKey(_allKeys,"AvailabilityContextCacheSize", false, 1000).withRequired();

  // The locations of external product model
  public static final ProductModelDirectoryParameterKey ExternalProductModelDirectory = new ProductModelDirectoryParameterKey(_allKeys, "ExternalProductModelDirectory", false, null);

  /**
   * Defaults to true.
   */
  public static final BooleanParameterKey StrictProductModelIdUniquenessChecking = new BooleanParameterKey(_allKeys, "StrictProductModelIdUniquenessChecking", false, true);

  // Schedules with multiple linked clauses
  public static final StringParameterKey AllowSchedulesWithMultipleLinkedClauses = (StringParameterKey) new StringParameterKey(_allKeys, "AllowSchedulesWithMultipleLinkedClauses", true, null, null, false).nullOK();

  // Claim system integration
  public static final StringParameterKey ClaimSystemURL = (StringParameterKey)new StringParameterKey(_allKeys, "ClaimSystemURL", true).nullOK();

  // Billing system integration
  public static final StringParameterKey BillingSystemURL = (StringParameterKey)new StringParameterKey(_allKeys, "BillingSystemURL", true).nullOK();

  // Payment system integration
  public static final StringParameterKey PaymentSystemURL = (StringParameterKey)new StringParameterKey(_allKeys, "PaymentSystemURL", true).nullOK();

  /**
   * Same cast-and-nullOK pattern applied to a boolean key whose default is false.
   */
  public static final BooleanParameterKey EnableCreditCardCollectionUI = (BooleanParameterKey) new BooleanParameterKey(_allKeys, "EnableCreditCardCollectionUI", true, false).nullOK();

  /**
   * Constructed with no default at all, only the map, the name and a flag, and then marked with
   * nullOK.
   */
  public static final IntegerParameterKey BillingNumAccountWarningThreshold = (IntegerParameterKey) new IntegerParameterKey(_allKeys, "BillingNumAccountWarningThreshold", true).nullOK();

  // Things which should be edge case parameters only

  // If set to true, disables index fast full scan for query in the policy search.
  public static final BooleanParameterKey DisableIndexFastFullScanForPolicySearch = new BooleanParameterKey(_allKeys, "DisableIndexFastFullScanForPolicySearch", false, true);
  // If set to true, disables index fast full scan for query in the job search.
  public static final BooleanParameterKey DisableIndexFastFullScanForJobSearch = new BooleanParameterKey(_allKeys, "DisableIndexFastFullScanForJobSearch", false, false);
  // If set to true, disables hash join for query in the policy search.
  public static final BooleanParameterKey DisableHashJoinPolicySearch = new BooleanParameterKey(_allKeys, "DisableHashJoinPolicySearch", false, true);
  // If set to true, disables sort merge join for query in the policy search.
  public static final BooleanParameterKey DisableSortMergeJoinPolicySearch = new BooleanParameterKey(_allKeys, "DisableSortMergeJoinPolicySearch", false, true);

  /**
   * Uses the same 366, 0, null arguments as ArchivePolicyTermDays.
   */
  public static final IntegerParameterKey SearchActivityThresholdDays = new IntegerParameterKey(_allKeys, "SearchActivityThresholdDays", false, 366, 0, null);

  // Heatmap integration
  public static final StringParameterKey HeatMapServiceTemplate = (StringParameterKey)new StringParameterKey(_allKeys, "HeatMapServiceTemplate", false, null, null, false).nullOK();
  /**
   * Must stay above the static block that follows: that block reads HeatMapServiceTemplate and
   * HeatMapCredential, and static initialization runs in textual order, so moving either
   * declaration below the block would pass null to HeatMapContentHandler.setConfigParameters.
   */
  public static final StringParameterKey HeatMapCredential = (StringParameterKey)new StringParameterKey(_allKeys, "HeatMapCredential", false, null, null, false).nullOK();
  static {HeatMapContentHandler.setConfigParameters(HeatMapServiceTemplate, HeatMapCredential);}

  /**
   * The threshold default of 1000 is one fifth of the 5000 limit default on the next line.
   */
  public static final IntegerParameterKey RateTableManagementNormalizationRowThreshold = new IntegerParameterKey(_allKeys, "RateTableManagementNormalizationRowThreshold", false, 1000).withDynamic();
  public static final IntegerParameterKey RateTableManagementNormalizationRowLimit = new IntegerParameterKey(_allKeys, "RateTableManagementNormalizationRowLimit", false, 5000).withDynamic();
  /**
   * Passes no default value, only the map, the name and a flag, then withDynamic.
   */
  public static final IntegerParameterKey SmallRateTableRowLimit = new IntegerParameterKey(_allKeys, "SmallRateTableRowLimit", false).withDynamic();
  public static final IntegerParameterKey RateRoutineIndexingThreshold = new IntegerParameterKey(_allKeys, "RateRoutineIndexingThreshold", false, 150).withDynamic();

  //Risk Assessment
  public static final StringParameterKey SpotlightLoginURL = new StringParameterKey(_allKeys, "SpotlightLoginURL", true);
  /**
   * The Spotlight URL keys use the three-argument constructor without nullOK, unlike the claim,
   * billing and payment URL keys above.
   */
  public static final StringParameterKey SpotlightRiskAssessmentServiceURL = new StringParameterKey(_allKeys, "SpotlightRiskAssessmentServiceURL", true);
  public static final StringParameterKey SpotlightInteractiveServiceURL = new StringParameterKey(_allKeys, "SpotlightInteractiveServiceURL", true);
  public static final StringParameterKey SpotlightThumbnailMapURL = new StringParameterKey(_allKeys, "SpotlightThumbnailMapURL", true);

  /**
   * All four risk assessment switches pass true for both boolean arguments.
   */
  public static final BooleanParameterKey RiskAssessmentIntegrationEnabled = new BooleanParameterKey(_allKeys, "RiskAssessmentIntegrationEnabled", true, true);
  public static final BooleanParameterKey RiskAssessmentThumbnailMapEnabled = new BooleanParameterKey(_allKeys, "RiskAssessmentThumbnailMapEnabled", true, true);
  public static final BooleanParameterKey SingleLocationRiskAssessmentEnabled = new BooleanParameterKey(_allKeys, "SingleLocationRiskAssessmentEnabled", true, true);
  public static final BooleanParameterKey MultipleLocationRiskAssessmentEnabled = new BooleanParameterKey(_allKeys, "MultipleLocationRiskAssessmentEnabled", true, true);

  // HVQ
  public static final BooleanParameterKey HVQServer = new BooleanParameterKey(_allKeys, "HVQServer", true, false);
  /**
   * Both HVQ switches default to false, and the search limit on the next line defaults to 100 like
   * MaxContactSearchResults.
   */
  public static final BooleanParameterKey HVQEnabled = new BooleanParameterKey(_allKeys, "HVQEnabled", true, false);
  public static final IntegerParameterKey MaxHVQSearchResults = new IntegerParameterKey(_allKeys, "MaxHVQSearchResults", true, 100);

  // Asynchronous Quoting
  public static final BooleanParameterKey AsynchronousQuotingEnabled = new BooleanParameterKey(_allKeys, "AsynchronousQuotingEnabled", true, false);

  // Two-step quoting parameters
  public static final BooleanParameterKey TwoStepQuotingEnabled = new BooleanParameterKey(_allKeys, "TwoStepQuotingEnabled", true, true);
  /**
   * Both two-step quoting switches default to true, while asynchronous quoting above defaults to
   * false.
   */
  public static final BooleanParameterKey SideBySideTwoStepQuotingEnabled = new BooleanParameterKey(_allKeys, "SideBySideTwoStepQuotingEnabled", true, true);

  //Document Production Integration
  public static final BooleanParameterKey DocumentProductionIntegrationEnabled = new BooleanParameterKey(_allKeys, "DocumentProductionIntegrationEnabled", true, false);
  /**
   * Paired with the boolean switch above, which defaults to false.
   */
  public static final StringParameterKey DocumentProductionBindingType = new StringParameterKey(_allKeys, "DocumentProductionBindingType", true, "");

  /**
   * The four parallel product model sync keys all chain withDynamic; the switch itself defaults to
   * false.
   */
  public static final BooleanParameterKey ParallelizedProductModelSyncEnabled = new BooleanParameterKey(_allKeys, "ParallelizedProductModelSyncEnabled", true, false).withDynamic();
  /**
   * Short.MAX_VALUE is a short, and the cast turns it into the int 32767 so it has the same type
   * as the other integer arguments.
   */
  public static final IntegerParameterKey MaxProductModelSyncThreadPoolSize = new IntegerParameterKey(_allKeys, "MaxProductModelSyncThreadPoolSize", false, 4, 1, (int) Short.MAX_VALUE).withDynamic();
  /**
   * Default of 25 with 1 and null after it.
   */
  public static final IntegerParameterKey MinNumberOfCoverablesToParallelizeProductModelSync = new IntegerParameterKey(_allKeys, "MinNumberOfCoverablesToParallelizeProductModelSync", false, 25, 1, null).withDynamic();
  /**
   * Passes -1 instead of 0 or 1 after the default of 250; the rating timeout below does the same
   * with a default of 20000.
   */
  public static final IntegerParameterKey ParallelProductModelSyncTimeoutPerCoverable = new IntegerParameterKey(_allKeys, "ParallelProductModelSyncTimeoutPerCoverable", false, 250, -1, null).withDynamic();

  /**
   * The three parallel rating keys mirror the product model sync group: a false switch, a pool
   * size default of 4 and a timeout that passes -1.
   */
  public static final BooleanParameterKey ParallelizedRatingEnabled = new BooleanParameterKey(_allKeys, "ParallelizedRatingEnabled", true, false).withDynamic();
  /**
   * Unlike MaxProductModelSyncThreadPoolSize, it passes null rather than 32767 as its last
   * argument.
   */
  public static final IntegerParameterKey MaxRatingThreadPoolSize = new IntegerParameterKey(_allKeys, "MaxRatingThreadPoolSize", false, 4, 1, null).withDynamic();
  public static final IntegerParameterKey ParallelRatingTimeoutPerCoverable = new IntegerParameterKey(_allKeys, "ParallelRatingTimeoutPerCoverable", false, 20000, -1, null).withDynamic();

  /**
   * Passes true right after the name and defaults to false.
   */
  public static final BooleanParameterKey CoverableCacheEnabled = new BooleanParameterKey(_allKeys, "CoverableCacheEnabled", true, false);

  public static final BooleanParameterKey UsePolicyPeriodReferenceDateForOfferingAvailability = new BooleanParameterKey(_allKeys, "UsePolicyPeriodReferenceDateForOfferingAvailability", false, false);

  public static final BooleanParameterKey PreloadSystemTableToCacheForFasterSynchronization = new BooleanParameterKey(_allKeys, "PreloadSystemTableToCacheForFasterSynchronization", true, true);

  /**
   * 24*60 evaluates to 1440 and 7*24*60 to 10080, so the default is one seventh of the last value;
   * the trailing false selects the longer constructor overload.
   */
  public static final IntegerParameterKey AvailabilityContextCacheEntryExpirationTime = new IntegerParameterKey(_allKeys, "AvailabilityContextCacheEntryExpirationTime", true, 24*60, 1, 7*24*60, false);
  /**
   * Default of 30, with 0 and null after it.
   */
  public static final IntegerParameterKey CanceledActivityRetentionWindow = new IntegerParameterKey(_allKeys, "CanceledActivityRetentionWindow", false, 30, 0, null);

  public static final BooleanParameterKey EnableCPDTOParallelRating = new BooleanParameterKey(_allKeys, "EnableCPDTOParallelRating", false, false).withDynamic();

  public static final BooleanParameterKey EnableCustomBilling = new BooleanParameterKey(_allKeys, "EnableCustomBilling", false, false);
  public static final IntegerParameterKey ProductModelClassCacheConcurrencyLevel = new IntegerParameterKey(_allKeys, "ProductModelClassCacheConcurrencyLevel", true, 10, 1, 100, false);

  public static final BooleanParameterKey ExecuteRateRoutinesViaPrecompiledClass = new BooleanParameterKey(_allKeys, "ExecuteRateRoutinesViaPrecompiledClass", true, false).withDynamic();

  /**
   * Default of 350 lies between 5 and 7000.
   */
  public static final IntegerParameterKey MaxRateRoutineCodeSize = new IntegerParameterKey(_allKeys, "MaxRateRoutineCodeSize", true, 350, 5, 7000, false).withDynamic();
  /**
   * Default is the literal "SEQUENCE"; withDynamic here is assigned to a StringParameterKey field
   * without a cast.
   */
  public static final StringParameterKey RateRoutineCodegenStrategy = new StringParameterKey(_allKeys, "RateRoutineCodegenStrategy", true, "SEQUENCE").withDynamic();
  /**
   * Default of 150 lies between 10 and 4000, the same number used as the
   * RateRoutineIndexingThreshold default.
   */
  public static final IntegerParameterKey RateRoutineDefinitionStepsThreshold = new IntegerParameterKey(_allKeys, "RateRoutineDefinitionStepsThreshold", true, 150, 10, 4000, false).withDynamic();

  /**
   * Defaults to false.
   */
  public static final BooleanParameterKey AllowStartupInDevelopmentModeWithDomainGraphErrors = new BooleanParameterKey(_allKeys, "AllowStartupInDevelopmentModeWithDomainGraphErrors", false, false);

  /**
   * The cluster resolver and federated data switches both default to false and are dynamic.
   */
  public static final BooleanParameterKey EnableClusterResolver = new BooleanParameterKey(_allKeys, "EnableClusterResolver", false, false).withDynamic();

  public static final BooleanParameterKey EnableFederatedData = new BooleanParameterKey(_allKeys, "EnableFederatedData", false, false).withDynamic();

  /**
   * Dynamic string key whose default is given as an empty literal.
   */
  public static final StringParameterKey ClusterUrlTemplate = new StringParameterKey(_allKeys, "ClusterUrlTemplate", false, "").withDynamic();

  /**
   * withRequired() and withMaxLength(9) are chained, and the field holds whatever the last call
   * returns, which must be assignable to StringParameterKey since no cast is used.
   */
  public static final StringParameterKey ExternalIDPrefix = new StringParameterKey(_allKeys, "ExternalIDPrefix", false).withRequired().withMaxLength(9);

  public static final BooleanParameterKey EnableRateRoutinesJar = new BooleanParameterKey(_allKeys, "EnableRateRoutinesJar", true, false).withDynamic();

  public static final StringParameterKey RateRoutinesJarFile = new StringParameterKey(_allKeys, "RateRoutinesJarFile", true, "", null, false).withDynamic();

  public static final StringParameterKey RateRoutinesUpdateJarFile = new StringParameterKey(_allKeys, "RateRoutinesUpdateJarFile", true, "", null, false).withDynamic();

  /**
   * Both parallel stream load switches default to false and are dynamic.
   */
  public static final BooleanParameterKey ParallelStreamsForRateRoutinesLoad = new BooleanParameterKey(_allKeys, "ParallelStreamsForRateRoutinesLoad", true, false).withDynamic();

  public static final BooleanParameterKey ParallelStreamsForRateTablesLoad = new BooleanParameterKey(_allKeys, "ParallelStreamsForRateTablesLoad", true, false).withDynamic();

  /**
   * Defaults to true.
   */
  public static final BooleanParameterKey AsyncParameterSetPreload = new BooleanParameterKey(_allKeys, "AsyncParameterSetPreload", true, true).withDynamic();

  public static final BooleanParameterKey UpdateModifiedRateRoutinesInJar = new BooleanParameterKey(_allKeys, "UpdateModifiedRateRoutinesInJar", true, true).withDynamic();

  public static final BooleanParameterKey DeleteUndefinedRateRoutinesFromJar = new BooleanParameterKey(_allKeys, "DeleteUndefinedRateRoutinesFromJar", true, false).withDynamic();

  /**
   * Defaults to false.
   */
  public static final BooleanParameterKey OverriddenTableArgsLabelSimple = new BooleanParameterKey(_allKeys, "OverriddenTableArgsLabelSimple", true, false).withDynamic();

  /**
   * 30 * 24 * 60 * 60 evaluates to 2,592,000, which is thirty days counted in seconds; the
   * defaults 53 here and 307 on the next line are both far below it.
   */
  public static final IntegerParameterKey RateBookCacheEntryLifetimeSecs = new IntegerParameterKey(_allKeys, "RateBookCacheEntryLifetimeSecs", true, 53, 1, 30 * 24 * 60 * 60).withDynamic();
  public static final IntegerParameterKey RateBookCacheUpdateIntervalSecs = new IntegerParameterKey(_allKeys, "RateBookCacheUpdateIntervalSecs", true, 307, 1, 30 * 24 * 60 * 60).withDynamic();

  /**
   * Defaults to false.
   */
  public static final BooleanParameterKey EnableChargeBreakdownCommissionable = new BooleanParameterKey(_allKeys, "EnableChargeBreakdownCommissionable", true, false).withDynamic();

  /**
   * The default of -1 equals the value passed right after it, with Integer.MAX_VALUE last.
   */
  public static IntegerParameterKey RateTableCacheMaxSize = new IntegerParameterKey(_allKeys, "RateTableCacheMaxSize", true, -1, -1, Integer.MAX_VALUE).withDynamic();
  /**
   * Uses the same 53 and 307 defaults and 2,592,000 last value as the rate book cache keys.
   */
  public static final IntegerParameterKey RateTableCacheEntryLifetimeSecs = new IntegerParameterKey(_allKeys, "RateTableCacheEntryLifetimeSecs", true, 53, 1, 30 * 24 * 60 * 60).withDynamic();
  public static final IntegerParameterKey RateTableCacheUpdateIntervalSecs = new IntegerParameterKey(_allKeys, "RateTableCacheUpdateIntervalSecs", true, 307, 1, 30 * 24 * 60 * 60).withDynamic();
  /**
   * Defaults to false.
   */
  public static final BooleanParameterKey RateTableCacheRebuildOnUpdate = new BooleanParameterKey(_allKeys, "RateTableCacheRebuildOnUpdate", true, false).withDynamic();
  /**
   * Default of 8 lies between 1 and 32.
   */
  public static final IntegerParameterKey RateTableCacheConcurrency = new IntegerParameterKey(_allKeys, "RateTableCacheConcurrency", true, 8, 1, 32).withDynamic();
  /**
   * Default of 601 and passes 0 rather than 1 after it, unlike the other rate table interval keys.
   */
  public static final IntegerParameterKey RateTableDefinitionCacheUpdateIntervalSecs = new IntegerParameterKey(_allKeys, "RateTableDefinitionCacheUpdateIntervalSecs", true, 601, 0, 30 * 24 * 60 * 60).withDynamic();

  /**
   * Returns the live registry map, not a copy, so it holds every key declared above that was
   * constructed with it, including the deprecated and package-private ones.
   */
  public static Map<String, ParameterKey> getAllKeys() {
    return _allKeys;
  }
}
