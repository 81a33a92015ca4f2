/*
 * Plugs the PC application into the server startup framework by overriding InitTab hooks. It
 * registers the bizrules module extension, installs the bizrules and PC dependency sets, loads
 * logger categories and builds the sanity checks. Each enter hook for the no-daemons and daemons
 * levels starts a set of services, and the matching leave hook stops that same set. On entering
 * multiuser it primes rate books and, outside tests, seeds data under the system user's service
 * token, putting the previous token back afterwards.
 */
package com.elnovio.pc.system.server;

import com.elnovio._generated.security.RulePermKeys;
import com.elnovio.bizrules.system.dependency.BizRulesDependencySet;
import com.elnovio.bizrules.system.dependency.BizRulesInitTab;
import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.dependency.ProductionPCDependencySet;
import com.elnovio.pc.system.lookuptables.LookupTableVerifier;
import com.elnovio.pc.system.sanitycheck.poststartup.AccountTransferGraphSanityCheck;
import com.elnovio.pc.system.sanitycheck.poststartup.ActivityPatternSanityCheck;
import com.elnovio.pc.system.sanitycheck.poststartup.LookupTableDefinitionSanityCheck;
import com.elnovio.pc.system.sanitycheck.poststartup.UserTypeSanityCheck;
import com.elnovio.pc.system.sanitycheck.prestartup.DestructionRootPinnableSanityCheck;
import com.elnovio.pc.system.server.sanitycheck.HVQPreStartupSanityCheck;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.Startable;
import com.elnovio.pl.system.query.CoreFinder;
import com.elnovio.pl.system.server.InitTab;
import com.elnovio.pl.system.service.context.ServiceToken;

import entity.Organization;

import gw.api.locale.DisplayKey;
import gw.api.personaldata.PersonalDataEntitySanityCheck;
import gw.api.system.PCConfigParameters;
import gw.api.system.PCDependenciesGateway;
import gw.api.system.PCLoggerCategory;
import gw.lang.reflect.ReflectUtil;
import gw.pc.bizrules.PCBizRulesVersionControllerImpl;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;
import gw.transaction.Transaction;

@SuppressWarnings("Duplicates")
public class PCInitTab extends InitTab {

  public PCInitTab() {
  }

  @Override
  protected void setupModuleExtensions() {
    registerModuleExtension(BizRulesInitTab.getInstance());
  }

  @Override
  public void setupAppDependencies() {
    // bizrules configuration
    BizRulesDependencySet.setDependencies(new PCBizRulesVersionControllerImpl(), RulePermKeys.getPermissionKeys());
    // application dependencies configuration
    ProductionPCDependencySet.setDependencies();
  }

  @Override
  protected void applicationInitializeLoggerCategories() {
    PCLoggerCategory.load();
  }

  @Override
  protected void applicationEnterQuiesce() throws Exception {
  }

  @Override
  protected void applicationLeaveQuiesce() throws Exception {
  }

  @Override
  protected void applicationEnterNoDaemons() throws Exception {
    // The availability lookup table manager and the product model start before every other service
    // here, so the two verification steps that follow run against a started manager.
    startDependency(PCDependencies.getAvailabilityLookupTableManager());
    startDependency(PCDependencies.getProductModel());

    // Any exception from verify or from the lookup table verifier leaves this method, because it
    // is declared to throw Exception.
    PCDependencies.getAvailabilityLookupTableManager().verify();

    LookupTableVerifier.verifyPCLookupTables();

    startDependency(PLDependencies.getWebTemplateRenderer());
    startDependency(PLDependencies.getPCFService());
    startDependency(PLDependencies.getQuickjumpConfig());
    startDependency(PLDependencies.getActivityPatternCache());
    startDependency(PLDependencies.getWorkflowEngine());
    startDependency(PCDependencies.getFormPatternCache());
    startDependency(PCDependencies.getIntegrationConfigurationCache());
    startDependency(PCDependencies.getCustomFormInferenceCache());
    startDependency(PCDependencies.getVehicleClassCodeCache());
    startDependency(PCDependencies.getStatisticsCache());
    startDependency(PCDependencies.getUWIssueTypeCache());
    startDependency(PCDependencies.getUserProducerCodePermissionCache());
    startDependency(PCDependencies.getRateTableDefinitionCache());
    startDependency(PCDependencies.getRateBookCache());
    startDependency(PCDependencies.getRIProgramCache());
    startDependency(PCDependencies.getUWRulesForUWIssueTypes());
    startDependency(PCDependencies.getFixJobGroupOnMovedPoliciesBatchProcessLauncher());
    startDependency(PCDependencies.getProductEditionFinder());

    // The core finder is started only when its implementation is also Startable. The same
    // instanceof test in applicationLeaveNoDaemons keeps starting and stopping paired.
    final CoreFinder coreFinder = PLDependencies.getCoreFinder();
    if (coreFinder instanceof Startable) {
      startDependency(coreFinder);
    }

    // When this development-mode parameter is true, two warnings go to the archiving graph logger.
    // Startup goes on either way.
    if (PCConfigParameters.AllowStartupInDevelopmentModeWithDomainGraphErrors.<Boolean>getValue()) {
      PCLoggerCategory.ARCHIVING_GRAPH.warn(
          DisplayKey.get("Java.Archiving.WarningAllowStartupInDevelopmentModeWithDomainGraphErrorsEnabledPart1"));
      PCLoggerCategory.ARCHIVING_GRAPH.warn(
          DisplayKey.get("Java.Archiving.WarningAllowStartupInDevelopmentModeWithDomainGraphErrorsEnabledPart2"));
    }
  }

  @Override
  protected void applicationLeaveNoDaemons() throws Exception {
    // Stops exactly the services that applicationEnterNoDaemons started. The availability lookup
    // table manager, which was started first, is stopped last.
    stopDependency(PCDependencies.getVehicleClassCodeCache());    
    stopDependency(PCDependencies.getStatisticsCache());
    stopDependency(PCDependencies.getCustomFormInferenceCache());
    stopDependency(PCDependencies.getFormPatternCache());
    stopDependency(PCDependencies.getIntegrationConfigurationCache());
    stopDependency(PLDependencies.getWorkflowEngine());
    stopDependency(PLDependencies.getActivityPatternCache());
    stopDependency(PLDependencies.getQuickjumpConfig());
    stopDependency(PCDependencies.getProductModel());
    stopDependency(PLDependencies.getPCFService());
    stopDependency(PLDependencies.getWebTemplateRenderer());
    stopDependency(PCDependencies.getUWIssueTypeCache());
    stopDependency(PCDependencies.getUserProducerCodePermissionCache());
    stopDependency(PCDependencies.getRateTableDefinitionCache());
    stopDependency(PCDependencies.getRateBookCache());
    stopDependency(PCDependencies.getRIProgramCache());
    stopDependency(PCDependencies.getUWRulesForUWIssueTypes());
    stopDependency(PCDependencies.getFixJobGroupOnMovedPoliciesBatchProcessLauncher());
    stopDependency(PCDependencies.getProductEditionFinder());

    final CoreFinder coreFinder = PLDependencies.getCoreFinder();
    if (coreFinder instanceof Startable) {
      stopDependency(coreFinder);
    }

    stopDependency(PCDependencies.getAvailabilityLookupTableManager());
  }

  @Override
  protected void applicationEnterDaemons() throws Exception {
    // The same three services are stopped, in the same order, by applicationLeaveDaemons.
    startDependency(PLDependencies.getPreprocessor());
    startDependency(PLDependencies.getDestinationManager());
    startDependency(PLDependencies.getQPlexor());
  }

  @Override
  protected void applicationLeaveDaemons() throws Exception {
    stopDependency(PLDependencies.getPreprocessor());
    stopDependency(PLDependencies.getDestinationManager());
    stopDependency(PLDependencies.getQPlexor());
  }

  @Override
  protected void applicationInitializeSanityChecks() {
    // Each check is only constructed and the instance is then dropped, so whatever effect a check
    // has comes from its construction.
    new HVQPreStartupSanityCheck();
    new ActivityPatternSanityCheck();
    new PersonalDataEntitySanityCheck();
    new DestructionRootPinnableSanityCheck();
    new UserTypeSanityCheck();
    new LookupTableDefinitionSanityCheck();
    new AccountTransferGraphSanityCheck();
  }

  @Override
  protected void applicationEnterMultiuser() throws Exception {
    // Calls the static no-argument method prime on RatebookPrimer by reflection, so that class is
    // named only as a string here.
    ReflectUtil.invokeStaticMethod(
        "gw.rating.startup.RatebookPrimer",
        "prime"
    );

    // Data initialization and startup sample data are skipped when isRunningTests() is true.
    if (!isRunningTests()) {
      dataInitialization();
      PCSampleData.loadStartupSampleDataSet();
    }

    // The returned patterns are unused, so this call matters only for what getAllFormPatterns does
    // inside the cache.
    PCDependenciesGateway.getFormPatternCache().getAllFormPatterns();
  }

  @Override
  protected void applicationLeaveMultiuser() throws Exception {
  }

  /**
   * Runs the carrier organization setup under an authenticated system-user token. It wraps any
   * Throwable, errors included, in one RuntimeException. The finally block always restores the
   * earlier token, whether the work succeeds or fails.
   */
  private void dataInitialization() {
    // Saved before the swap so the finally block can put back whatever token was active, even if
    // it is null.
    ServiceToken oldToken = PLDependencies.getCommonDependencies().getServiceToken();

    try {
      Key user = PLDependencies.getUserFinder().findSystemUser();
      ServiceToken token = PLDependencies.getServiceTokenManager().createAuthenticatedToken(user);
      PLDependencies.getCommonDependencies().setServiceToken(token);
      // The carrier organization is added to the new bundle so the OrganizationAdded event is
      // raised on it inside that bundle.
      Transaction.runWithNewBundle((Bundle b) -> {
        Organization o = b.add(Organization.finder.findCarrierOrganization());
        o.addEvent("OrganizationAdded");
      });
    } catch (Throwable t) {
      throw new RuntimeException("Failed PC data initialization", t);
    } finally {
      PLDependencies.getCommonDependencies().setServiceToken(oldToken);
    }
  }
}
