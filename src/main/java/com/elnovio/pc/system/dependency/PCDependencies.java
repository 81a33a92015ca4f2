/*
 * Static registry of the finders, caches, helpers and startup launchers the rest of the code looks
 * up. Most pairs store and read their object through setDependency and getDependency on one shared
 * instance, keyed by a class token. The activity finder, document finder, messaging helper and
 * organization finder instead go through PLDependencies, and their getters cast the result to the
 * narrower type declared here. A static initializer registers the class with AllDependenciesState
 * when the class is loaded. An initializing flag and a clear call act on the same shared instance.
 */
package com.elnovio.pc.system.dependency;

import com.elnovio.pc.domain.activity.ActivityPatternCache;
import com.elnovio.pc.domain.archive.Archiver;
import com.elnovio.pc.domain.bizrules.impl.UnmappedUWIssueBatchProcessStartupLauncher;
import com.elnovio.pc.domain.community.UWIssueTypeCache;
import com.elnovio.pc.domain.form.CustomFormInferenceCache;
import com.elnovio.pc.domain.form.FormPatternCache;
import com.elnovio.pc.domain.history.HistoryFinder;
import com.elnovio.pc.domain.job.FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher;
import com.elnovio.pc.domain.messaging.PCMessageHistoryFinder;
import com.elnovio.pc.domain.personaldata.purge.PersonalDataPurger;
import com.elnovio.pc.domain.product.VehicleClassCodeCache;
import com.elnovio.pc.domain.productmodel.ProductModel;
import com.elnovio.pc.domain.purge.Purger;
import com.elnovio.pc.domain.reinsurance.RIProgramCache;
import com.elnovio.pc.integration.config.IntegrationConfigurationProvider;
import com.elnovio.pc.system.integration.messaging.dispatch.PCMessagingHelper;
import com.elnovio.pc.system.locale.ProductModelDisplayKeys;
import com.elnovio.pc.system.lookuptables.AvailabilityLookupTableManager;
import com.elnovio.pc.system.security.UserProducerCodePermissionCache;
import com.elnovio.pc.system.statesets.StateSets;
import com.elnovio.pc.system.statistics.StatsCache;
import com.elnovio.pl.system.dependency.PLDependencies;

import gw.api.domain.account.AccountFinder;
import gw.api.domain.activity.ActivityFinder;
import gw.api.domain.community.PCGroupFinder;
import gw.api.domain.community.PCOrganizationFinder;
import gw.api.domain.document.DocumentFinder;
import gw.api.domain.form.FormPatternFinder;
import gw.api.domain.job.JobFinder;
import gw.api.domain.job.LetterFinder;
import gw.api.domain.job.NonRenewalExplanationPatternFinder;
import gw.api.domain.messaging.PCMessageFinder;
import gw.api.domain.note.NoteFinder;
import gw.api.domain.policy.PolicyFinder;
import gw.api.domain.policy.UWCompanyFinder;
import gw.api.domain.policyhold.PolicyHoldFinder;
import gw.api.domain.product.IndustryCodeFinder;
import gw.api.domain.product.ProducerCodeFinder;
import gw.api.domain.reinsurance.RIProgramFinder;
import gw.api.productedition.ProductEditionFinder;
import gw.api.rating.cache.RateBookCache;
import gw.api.rating.cache.RateTableDefinitionCache;
import gw.pc.domain.productmodel.impl.upgrade.ProductModelUpgradeUtil;
import gw.pl.util.internal.AllDependenciesState;
import gw.pl.util.internal.DependenciesBase;

/**
 * Every member is static and reaches storage only through INSTANCE or PLDependencies, so callers
 * never need an object of this class.
 */
public class PCDependencies extends DependenciesBase
{
  static { AllDependenciesState.registryDependenciesClass(PCDependencies.class); }

  /**
   * The single holder behind every static accessor. A value set through any setter here is what
   * every later caller of the matching getter receives, until it is replaced or cleared.
   */
  private static final PCDependencies INSTANCE = new PCDependencies();

  /**
   * Reads the flag kept on INSTANCE. startInitializing and stopInitializing set it to true and
   * false, and being protected they can be called only from subclasses or this package.
   */
  public static boolean isInitializing() {
    return INSTANCE.getInitializing();
  }

  protected static void startInitializing() {
    INSTANCE.setInitializing(true);
  }

  protected static void stopInitializing() {
    INSTANCE.setInitializing(false);
  }

  /**
   * Synchronized on the class and clears INSTANCE's entries. It makes no call to PLDependencies,
   * so the four accessors backed there are not cleared by this method.
   */
  public static synchronized void clear() {
    INSTANCE.clearDependencies();
  }

  // Content entity finders
  public static RIProgramFinder getRIProgramFinder() {
    // The getter and setter of each pair use the same class token as key, so a getter returns the
    // object most recently passed to its setter. The key is the token, not the object's runtime
    // class, so a subclass stored here is still found under the declared type.
    return INSTANCE.getDependency(RIProgramFinder.class);
  }
  public static void setRIProgramFinder(RIProgramFinder finder) {
    INSTANCE.setDependency(RIProgramFinder.class, finder);
  }
  public static AccountFinder getAccountFinder() {
    return INSTANCE.getDependency(AccountFinder.class);
  }
  public static void setAccountFinder(AccountFinder accountFinder) {
    INSTANCE.setDependency(AccountFinder.class, accountFinder);
  }
  public static ActivityFinder getActivityFinder() {
    // No setter exists here, so the object is placed through PLDependencies. The cast throws
    // ClassCastException if what is stored there is not this narrower ActivityFinder type.
    return (ActivityFinder) PLDependencies.getActivityFinder();
  }
  public static Archiver getArchiver() {
    return INSTANCE.getDependency(Archiver.class);
  }
  public static void setArchiver(Archiver archiver) {
    INSTANCE.setDependency(Archiver.class, archiver);
  }
  public static Purger getPurger() {
    return INSTANCE.getDependency(Purger.class);
  }
  public static void setPurger(Purger purger) {
    INSTANCE.setDependency(Purger.class, purger);
  }
  public static PersonalDataPurger getPersonalDataPurger() {
    return INSTANCE.getDependency(PersonalDataPurger.class);
  }

  public static void setPersonalDataPurger(PersonalDataPurger purger) {
    INSTANCE.setDependency(PersonalDataPurger.class, purger);
  }

  public static DocumentFinder getDocumentFinder() {
    // Same pattern as the activity finder: read from PLDependencies and cast, with no setter in
    // this class.
    return (DocumentFinder) PLDependencies.getDocumentFinder();
  }
  public static FormPatternFinder getFormPatternFinder() {
    return INSTANCE.getDependency(FormPatternFinder.class);
  }
  public static void setFormPatternFinder(FormPatternFinder formPatternFinder) {
    INSTANCE.setDependency(FormPatternFinder.class, formPatternFinder);
  }
  /**
   * Getter and setter share the FormPatternCache token, so the object set below is the one
   * returned here.
   */
  public static FormPatternCache getFormPatternCache() { return INSTANCE.getDependency(FormPatternCache.class); }
  public static void setFormPatternCache(FormPatternCache formPatternCache) {
    INSTANCE.setDependency(FormPatternCache.class, formPatternCache);
  }
  /**
   * The accessor name says cache, but the key is IntegrationConfigurationProvider.class. A
   * maintainer looking the object up by that type must use this token, and its getter is the next
   * method.
   */
  public static void setIntegrationConfigurationCache(IntegrationConfigurationProvider integrationConfigurationCache) {
    INSTANCE.setDependency(IntegrationConfigurationProvider.class, integrationConfigurationCache);
  }
  public static IntegrationConfigurationProvider getIntegrationConfigurationCache() {
    return INSTANCE.getDependency(IntegrationConfigurationProvider.class);
  }
  public static CustomFormInferenceCache getCustomFormInferenceCache() { return INSTANCE.getDependency(CustomFormInferenceCache.class); }
  public static void setCustomFormInferenceCache(CustomFormInferenceCache customFormInferenceCache) {
    INSTANCE.setDependency(CustomFormInferenceCache.class, customFormInferenceCache);
  }
  /**
   * The key is PolicyHoldFinder.class, matching the setter on the next line.
   */
  public static PolicyHoldFinder getPolicyHoldFinder() { return INSTANCE.getDependency(PolicyHoldFinder.class); }
  public static void setPolicyHoldFinder(PolicyHoldFinder policyHoldFinder) {
    INSTANCE.setDependency(PolicyHoldFinder.class, policyHoldFinder);
  }
  public static IndustryCodeFinder getIndustryCodeFinder() {
    return INSTANCE.getDependency(IndustryCodeFinder.class);
  }
  public static void setIndustryCodeFinder(IndustryCodeFinder industryCodeFinder) {
    INSTANCE.setDependency(IndustryCodeFinder.class, industryCodeFinder);
  }
  public static JobFinder getJobFinder() {
    return INSTANCE.getDependency(JobFinder.class);
  }
  public static void setJobFinder(JobFinder jobFinder) {
    INSTANCE.setDependency(JobFinder.class, jobFinder);
  }
  public static LetterFinder getLetterFinder() {
    return INSTANCE.getDependency(LetterFinder.class);
  }

  public static void setLetterFinder(LetterFinder letterFinder) {
    INSTANCE.setDependency(LetterFinder.class, letterFinder);
  }
  public static PCMessagingHelper getMessagingHelper() {
    // Read from PLDependencies and cast to PCMessagingHelper. A helper registered there that is
    // not of this type makes the cast fail.
    return (PCMessagingHelper) PLDependencies.getMessagingHelper();
  }
  public static NoteFinder getNoteFinder() {
    return INSTANCE.getDependency(NoteFinder.class);
  }
  public static void setNoteFinder(NoteFinder noteFinder) {
    INSTANCE.setDependency(NoteFinder.class, noteFinder);
  }
  public static HistoryFinder getHistoryFinder() {
    return INSTANCE.getDependency(HistoryFinder.class);
  }
  public static void setHistoryFinder(HistoryFinder historyFinder) {
    INSTANCE.setDependency(HistoryFinder.class, historyFinder);
  }
  public static PCMessageFinder getPCMessageFinder() { return INSTANCE.getDependency(PCMessageFinder.class); }
  public static void setPCMessageFinder(PCMessageFinder messageFinder) {
    INSTANCE.setDependency(PCMessageFinder.class, messageFinder);
  }
  public static PCMessageHistoryFinder getMessageHistoryFinder() {
    return INSTANCE.getDependency(PCMessageHistoryFinder.class);
  }
  public static void setMessageHistoryFinder(PCMessageHistoryFinder messageHistoryFinder) {
    INSTANCE.setDependency(PCMessageHistoryFinder.class, messageHistoryFinder);
  }
  public static PCOrganizationFinder getOrganizationFinder() {
    // This pair stores in PLDependencies rather than INSTANCE. A finder set here is therefore what
    // PLDependencies.getOrganizationFinder returns, and the cast succeeds only while that stored
    // value is a PCOrganizationFinder.
    return (PCOrganizationFinder) PLDependencies.getOrganizationFinder();
  }
  public static void setOrganizationFinder(PCOrganizationFinder organizationFinder) {
    // Writes to PLDependencies, so INSTANCE never holds an organization finder, and clear above
    // does not remove it.
    PLDependencies.setOrganizationFinder(organizationFinder);
  }
  public static PolicyFinder getPolicyFinder() {
    return INSTANCE.getDependency(PolicyFinder.class);
  }
  public static void setPolicyFinder(PolicyFinder policyFinder) {
    INSTANCE.setDependency(PolicyFinder.class, policyFinder);
  }
  public static ProducerCodeFinder getProducerCodeFinder() {
    return INSTANCE.getDependency(ProducerCodeFinder.class);
  }
  public static void setProducerCodeFinder(ProducerCodeFinder producerCodeFinder) {
    INSTANCE.setDependency(ProducerCodeFinder.class, producerCodeFinder);
  }
  public static ProductModel getProductModel() {
    return INSTANCE.getDependency(ProductModel.class);
  }
  public static void setProductModel(ProductModel productModel) {
    INSTANCE.setDependency(ProductModel.class, productModel);
  }
  /**
   * One-line pair keyed by StateSets.class; the setter on the next line stores under the same
   * token.
   */
  public static StateSets getStateSets() { return INSTANCE.getDependency(StateSets.class); }
  public static void setStateSets(StateSets stateSets) {
    INSTANCE.setDependency(StateSets.class, stateSets);
  }
  /**
   * The accessor is named for statistics, but the token is StatsCache.class, used by both lines.
   */
  public static StatsCache getStatisticsCache() { return INSTANCE.getDependency(StatsCache.class); }
  public static void setStatisticsCache(StatsCache cache) { INSTANCE.setDependency(StatsCache.class, cache); }
  public static UWCompanyFinder getUWCompanyFinder() { return INSTANCE.getDependency(UWCompanyFinder.class); }
  public static void setUWCompanyFinder(UWCompanyFinder uwCompanyFinder) {
    INSTANCE.setDependency(UWCompanyFinder.class, uwCompanyFinder);
  }
  public static VehicleClassCodeCache getVehicleClassCodeCache() { return INSTANCE.getDependency(VehicleClassCodeCache.class); }
  public static void setVehicleClassCodeCache(VehicleClassCodeCache vehicleClassCodeCache) {
    INSTANCE.setDependency(VehicleClassCodeCache.class, vehicleClassCodeCache);
  }

  // Content entity custom finders
  public static NonRenewalExplanationPatternFinder getNonRenewalExplanationPatternFinder() {
    return INSTANCE.getDependency(NonRenewalExplanationPatternFinder.class);
  }
  public static void setNonRenewalExplanationPatternFinder(NonRenewalExplanationPatternFinder nonRenewalExplanationPatternFinder) {
    INSTANCE.setDependency(NonRenewalExplanationPatternFinder.class, nonRenewalExplanationPatternFinder);
  }

  // User permission caches
  public static UserProducerCodePermissionCache getUserProducerCodePermissionCache() {
    return INSTANCE.getDependency(UserProducerCodePermissionCache.class);
  }
  public static void setUserProducerCodePermissionCache(UserProducerCodePermissionCache userProducerCodePermissionCache) {
    INSTANCE.setDependency(UserProducerCodePermissionCache.class, userProducerCodePermissionCache);
  }

  public static ActivityPatternCache getActivityPatternCache() {
    return INSTANCE.getDependency(ActivityPatternCache.class);
  }

  public static void setActivityPatternCache(ActivityPatternCache activityPatternCache) {
    INSTANCE.setDependency(ActivityPatternCache.class, activityPatternCache);
  }

  public static UWIssueTypeCache getUWIssueTypeCache() {
    return INSTANCE.getDependency(UWIssueTypeCache.class);
  }
  public static void setUWIssueTypeCache(UWIssueTypeCache cache) {
    INSTANCE.setDependency(UWIssueTypeCache.class, cache);
  }
  public static AvailabilityLookupTableManager getAvailabilityLookupTableManager() {
    return INSTANCE.getDependency(AvailabilityLookupTableManager.class);
  }
  public static void setAvailabilityLookupTableManager(AvailabilityLookupTableManager lookupTableManager) {
    INSTANCE.setDependency(AvailabilityLookupTableManager.class, lookupTableManager);
  }
  public static ProductModelDisplayKeys getProductModelDisplayKeys() {
    return INSTANCE.getDependency(ProductModelDisplayKeys.class);
  }

  public static void setProductModelDisplayKeys(ProductModelDisplayKeys displayKeys) {
    INSTANCE.setDependency(ProductModelDisplayKeys.class, displayKeys);
  }

  /**
   * Unlike the organization finder, the group finder is held in INSTANCE, not in PLDependencies.
   */
  public static PCGroupFinder getPCGroupFinder() {
    return INSTANCE.getDependency(PCGroupFinder.class);
  }

  public static void setPCGroupFinder(PCGroupFinder groupFinder) {
    INSTANCE.setDependency(PCGroupFinder.class, groupFinder);
  }

  public static RateTableDefinitionCache getRateTableDefinitionCache() {
    return INSTANCE.getDependency(RateTableDefinitionCache.class);
  }

  public static void setRateTableDefinitionCache(RateTableDefinitionCache cache) {
    INSTANCE.setDependency(RateTableDefinitionCache.class, cache);
  }

  public static RateBookCache getRateBookCache() {
    return INSTANCE.getDependency(RateBookCache.class);
  }

  public static void setRateBookCache(RateBookCache cache) {
    INSTANCE.setDependency(RateBookCache.class, cache);
  }

  /**
   * One-line pair; both use RIProgramCache.class, which is a separate key from
   * RIProgramFinder.class set near the top.
   */
  public static RIProgramCache getRIProgramCache() { return INSTANCE.getDependency(RIProgramCache.class); }
  public static void setRIProgramCache(RIProgramCache cache) { INSTANCE.setDependency(RIProgramCache.class, cache); }

  /**
   * The accessor name differs from the stored type; the key is
   * UnmappedUWIssueBatchProcessStartupLauncher.class for both this getter and its setter.
   */
  public static UnmappedUWIssueBatchProcessStartupLauncher getUWRulesForUWIssueTypes() {
    return INSTANCE.getDependency(UnmappedUWIssueBatchProcessStartupLauncher.class);
  }
  public static void setUWRulesForUWIssueTypes(UnmappedUWIssueBatchProcessStartupLauncher unmappedUWIssueBatchProcessStartupLauncher) {
    INSTANCE.setDependency(UnmappedUWIssueBatchProcessStartupLauncher.class, unmappedUWIssueBatchProcessStartupLauncher);
  }

  public static ProductModelUpgradeUtil getProductModelUpgradeUtil() {
    return INSTANCE.getDependency(ProductModelUpgradeUtil.class);
  }
  public static void setProductModelUpgradeUtil(ProductModelUpgradeUtil productModelUpgradeUtil) {
    INSTANCE.setDependency(ProductModelUpgradeUtil.class, productModelUpgradeUtil);
  }

  public static FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher getFixJobGroupOnMovedPoliciesBatchProcessLauncher() {
    return INSTANCE.getDependency(FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher.class);
  }
  /**
   * The signature spans two lines. The key is
   * FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher.class, the same token the getter above
   * reads.
   */
  public static void setFixJobGroupOnMovedPoliciesBatchProcessLauncher
    (FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher fixJobGroupOnMovedPoliciesBatchProcessLauncher) {
    INSTANCE.setDependency(FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher.class, fixJobGroupOnMovedPoliciesBatchProcessLauncher);
  }

  /**
   * Last pair, stored and read under ProductEditionFinder.class in INSTANCE, so clear removes it
   * along with the other INSTANCE entries.
   */
  public static ProductEditionFinder getProductEditionFinder() {
    return INSTANCE.getDependency(ProductEditionFinder.class);
  }

  public static void setProductEditionFinder(ProductEditionFinder productEditionFinder) {
    INSTANCE.setDependency(ProductEditionFinder.class, productEditionFinder);
  }
}
