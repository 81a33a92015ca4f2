/*
 * Defines the application's named loggers as static fields, each built once during class
 * initialization by createLogger. Most pass a parent category plus a child name, and others pass
 * only a name. The parent is either one inherited from PLLoggerCategory, such as PLUGIN, API,
 * CONFIG or APPLICATION, or a logger declared earlier in this class. Child names are literals or
 * the short name of an interface or class, which ties the category to that type. Code elsewhere
 * reads the fields directly, and load lets startup code create them all ahead of first use.
 */
package gw.api.system;

import com.elnovio.pc.domain.job.TeamScreensProcess;
import com.elnovio.pc.system.statistics.StatsCache;
import com.elnovio.pc.web.job.wizard.JobWizard;

import gw.api.web.job.JobWizardHelper;
import gw.plugin.billing.IBillingSummaryPlugin;
import gw.plugin.etlprodmodloader.IETLProductModelLoaderPlugin;
import gw.plugin.jobnumbergen.IJobNumberGenPlugin;
import gw.plugin.policynumgen.IPolicyNumGenPlugin;
import gw.plugin.reinsurance.IReinsuranceCedingPlugin;
import gw.plugin.reinsurance.IReinsurancePlugin;

import org.apache.commons.lang.ClassUtils;
import org.slf4j.Logger;

public class PCLoggerCategory extends PLLoggerCategory {

  /**
   * The empty body is enough. Calling any static method makes the JVM initialize the class, which
   * runs every static field initializer below in source order and so creates all loggers at a
   * moment the caller chooses.
   */
  public static void load() {
  }

  //
  // PLUGINS and INTEGRATION POINTS
  //
  public final static Logger BILLING_SUMMARY_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IBillingSummaryPlugin.class));
  /**
   * ClassUtils.getShortClassName drops the package, so the child name here is
   * IETLProductModelLoaderPlugin, and renaming that interface renames the logger category too.
   */
  public final static Logger ETL_PRODMODLOADER_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IETLProductModelLoaderPlugin.class));
  /**
   * The one-argument overload is given no parent category, unlike the plugin loggers around it.
   */
  public final static Logger BILLING_SYSTEM_PLUGIN = createLogger("BillingIntegration");
  public final static Logger JOB_NUMBER_GEN_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IJobNumberGenPlugin.class));
  public final static Logger POLICY_NUM_GEN_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IPolicyNumGenPlugin.class));
  public final static Logger REINSURANCE_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IReinsurancePlugin.class));
  public final static Logger REINSURANCE_CEDING_PLUGIN = createLogger(PLUGIN, ClassUtils.getShortClassName(IReinsuranceCedingPlugin.class));
  /**
   * From here the plugin children use literal names, so they do not follow renames of any type.
   */
  public final static Logger SOLR_INDEXING = createLogger(PLUGIN, "SolrIndexing");
  public final static Logger RISK_ASSESSMENT_PLUGIN = createLogger(PLUGIN, "RiskAssessment");
  public final static Logger RESOLVER_PLUGIN = createLogger(PLUGIN, "ResolverService");
  public final static Logger FEDERATED_DATA_PLUGIN = createLogger(PLUGIN, "FederatedData");
  public final static Logger MULTI_CLUSTER_AUTHORIZATION = createLogger(PLUGIN, "OAuth");

  //
  // API
  //
  public final static Logger REINSURANCE_API = createLogger(API, "Reinsurance");
  public final static Logger CLAIMINTEGRATION_API = createLogger(API, "ClaimIntegration");


  //
  // ADMIN
  //
  public final static Logger PRODUCT_MODEL = createLogger(CONFIG, "ProductModel");

  //
  // SERVER
  //
  public final static Logger STATISTICS_BATCH_PROCESS = createLogger(SERVER_BATCHPROCESS, ClassUtils.getShortClassName(TeamScreensProcess.class));
  /**
   * The child name comes from StatsCache, while the process logger above it sits under
   * SERVER_BATCHPROCESS instead.
   */
  public final static Logger TEAM_STATISTICS = createLogger(APPLICATION, ClassUtils.getShortClassName(StatsCache.class));

  //
  // UI
  //
  public final static Logger JOB_WIZARD = createLogger(UI, ClassUtils.getShortClassName(JobWizard.class));
  public final static Logger JOB_WIZARD_HELPER = createLogger(UI, ClassUtils.getShortClassName(JobWizardHelper.class));

  //
  // APPLICATION layer categories
  //
  public final static Logger JOB_PROCESS = createLogger(APPLICATION, "JobProcess");
  public final static Logger FINANCIALS = createLogger(APPLICATION, "Financials");
  public final static Logger FORMS = createLogger(APPLICATION, "Forms");
  public final static Logger POLICY_HOLDS = createLogger(APPLICATION, "PolicyHolds");
  /**
   * Unlike its neighbours, this one sits under SERVER, not APPLICATION.
   */
  public final static Logger SAMPLE_DATA = createLogger(SERVER, "SampleData");
  public final static Logger LOCATIONS = createLogger(APPLICATION, "Locations");
  public final static Logger SEARCH = createLogger(APPLICATION, "Search");
  public final static Logger DIFF = createLogger(CONFIG, "Diff");
  public final static Logger MATCH = createLogger(CONFIG, "Match");
  public final static Logger SXS = createLogger(CONFIG, "Side-by-Side");
  //
  // API
  //
  public final static Logger ACCOUNT_API = createLogger(API, "AccountAPI");
  public final static Logger CONTACT_API = createLogger(API, "ContactAPI");
  //
  // DATA
  //
  public final static Logger CONTACT_SYSTEM = createLogger("ContactSystem");

  //
  // API
  //
  public final static Logger ADDRESS_API = createLogger(API, "AddressAPI");
  public final static Logger CANCELLATION_API = createLogger(API, "CancellationAPI");

  //
  // ARCHIVING
  //
  public final static Logger ARCHIVE_PERIOD_DETAIL = createLogger(ARCHIVING, "ArchivePeriodDetail");
  public final static Logger PURGE_PERIOD_DETAIL = createLogger(ARCHIVING, "PurgePeriodDetail");
  public final static Logger PURGE_BATCH_PROCESS = createLogger(ARCHIVING, "PurgeBatchProcess");

  //
  // APPLICATION layer categories
  //
  public final static Logger MVR = createLogger(APPLICATION, "MVR");
  public final static Logger BILLING = createLogger(APPLICATION, "Billing");
  /**
   * The parent here is the BILLING logger from the line above rather than an inherited category.
   * Static initializers run top to bottom, so BILLING must stay declared before this line or
   * createLogger would receive null.
   */
  public final static Logger BILLING_CHARGE = createLogger(BILLING, "Charge");
  public final static Logger RATING = createLogger(APPLICATION, "Rating");
  /**
   * RATEFLOW, RTM, EXPORT and PARALLELIZATION all nest under RATING, which must stay declared
   * above them for the same ordering reason.
   */
  public final static Logger RATEFLOW = createLogger(RATING, "Rateflow");
  public final static Logger RTM = createLogger(RATING, "RateTableManagement");
  public final static Logger EXPORT = createLogger(RATING, "Export");
  public final static Logger PARALLELIZATION = createLogger(RATING, "Parallelization");
  public final static Logger QUOTING = createLogger(APPLICATION, "Quoting");
  public final static Logger COVERABLE_CACHE = createLogger(APPLICATION, "CoverableCache");
  //
  // WORK QUEUE
  //
  public final static Logger MVR_WORKFLOW = createLogger(WORK_QUEUE, "Workflow");
  public final static Logger RISK_ASSESSMENT = createLogger(WORK_QUEUE, "RiskAssessment");
  public final static Logger ASYNC_QUOTING = createLogger(WORK_QUEUE, "AsyncQuoting");
  public final static Logger ASYNC_RATING = createLogger(WORK_QUEUE, "AsyncRating");
  public final static Logger APPLY_PENDING_ACCOUNT_DATA_UPDATES = createLogger(WORK_QUEUE, "ApplyPendingAccountDataUpdates");

  //
  // DATA
  //
  public final static Logger MULTI_CLUSTER_ACTION = createLogger("MultiClusterAction");

  //
  // APPLICATION layer categories
  //
  public final static Logger APD = createLogger(APPLICATION, "APD");
  /**
   * Nests under APD, declared on the previous line.
   */
  public final static Logger RULE_EXECUTION = createLogger(APD, "RuleExecution");

  //
  // CORE layer categories
  //
  //
  // BUILDER
  //
  public final static Logger BUILDER = createLogger("Builder");
  //
  // PERFMESSAGING
  //
  public final static Logger PERF_MESSAGING = createLogger("PerfMessaging");
  /**
   * Like PERF_MESSAGING and BUILDER, this has no parent category.
   */
  public final static Logger ACCOUNT_TRANSFER = createLogger("AccountTransfer");

  public static Logger LOOKUPS = createLogger("Lookups");
  public static Logger UWRULES = createLogger("UWRules");
  public static Logger LOOKUP_TABLE = createLogger(APPLICATION, "LookupTable");
  public static Logger BEAN_TRANSFER = createLogger(APPLICATION, "BeanTransfer");

  /**
   * Always returns null.
   */
  public static Logger getContextualLogger() {
    // Callers get no logger here and must use one of the fields above or handle null.
    return null;
  }
}
