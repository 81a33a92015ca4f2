/*
 * Fills PCDependencies with the production instances of the product model, the caches, the lookup
 * table manager, the integration configuration and two batch process launchers. It then runs the
 * static init methods of the purge, rating, permission, product edition and coverage term classes,
 * and registers three pre-update handlers. All of this happens inside one initializing window.
 */
package com.elnovio.pc.system.dependency;

import com.elnovio.pc.api.productmodel.ChoiceCovTermPatternInternal;
import com.elnovio.pc.api.productmodel.CovTermChoiceInternal;
import com.elnovio.pc.api.productmodel.CovTermOptInternal;
import com.elnovio.pc.api.productmodel.DirectCovTermPatternInternal;
import com.elnovio.pc.api.productmodel.GenericCovTermPatternInternal;
import com.elnovio.pc.api.productmodel.OptionCovTermPatternInternal;
import com.elnovio.pc.api.productmodel.TypekeyCovTermPatternInternal;
import com.elnovio.pc.domain.bizrules.impl.UnmappedUWIssueBatchProcessStartupLauncher;
import com.elnovio.pc.domain.community.UWIssueTypeCache;
import com.elnovio.pc.domain.form.CustomFormInferenceCache;
import com.elnovio.pc.domain.form.FormPatternCache;
import com.elnovio.pc.domain.job.FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher;
import com.elnovio.pc.domain.product.VehicleClassCodeCache;
import com.elnovio.pc.domain.productmodel.ProductModel;
import com.elnovio.pc.domain.purge.Purger;
import com.elnovio.pc.domain.rating.RateBookCacheImpl;
import com.elnovio.pc.domain.rating.RateTableDefinitionCacheImpl;
import com.elnovio.pc.domain.reinsurance.RIProgramCache;
import com.elnovio.pc.integration.config.IntegrationConfigurationProvider;
import com.elnovio.pc.system.lookuptables.AvailabilityLookupTableManager;
import com.elnovio.pc.system.security.UserProducerCodePermissionCacheImpl;
import com.elnovio.pc.system.statistics.StatsCache;
import com.elnovio.pl.system.bundle.PreUpdateHandlers;

import entity.APDProduct;
import entity.APDProductLine;

import gw.apd.model.APDProductEnhancement;
import gw.apd.model.APDProductLineEnhancement;
import gw.api.productedition.DatabaseProductEditionFinder;

/**
 * Registers in PCDependencies the services the production server starts, stops and reads.
 */
public class ProductionPCDependencySet {
  public static void setDependencies() {
    // This opens the window in which every setter below is called. The finally block closes it
    // with stopInitializing whether each step succeeds or one of them throws.
    PCDependencies.startInitializing();
    try {
      PCDependencies.setAvailabilityLookupTableManager(new AvailabilityLookupTableManager());
      PCDependencies.setProductModel(new ProductModel());
      PCDependencies.setFormPatternCache(new FormPatternCache());
      PCDependencies.setIntegrationConfigurationCache(new IntegrationConfigurationProvider());
      PCDependencies.setCustomFormInferenceCache(new CustomFormInferenceCache());
      PCDependencies.setVehicleClassCodeCache(new VehicleClassCodeCache());
      PCDependencies.setStatisticsCache(new StatsCache());
      PCDependencies.setUWIssueTypeCache(new UWIssueTypeCache());
      PCDependencies.setRIProgramCache(new RIProgramCache());
      PCDependencies.setUWRulesForUWIssueTypes(new UnmappedUWIssueBatchProcessStartupLauncher());
      PCDependencies.setFixJobGroupOnMovedPoliciesBatchProcessLauncher(new FixJobGroupOnMovedPoliciesBatchProcessStartupLauncher());
      // Purger, the two rating caches, the permission cache and the product edition finder set
      // themselves up through static init calls rather than through a PCDependencies setter, yet
      // they still run inside the initializing window.
      Purger.init();
      RateTableDefinitionCacheImpl.init();
      RateBookCacheImpl.init();
      UserProducerCodePermissionCacheImpl.init();
      DatabaseProductEditionFinder.init();
      // Three pre-update handlers are registered under distinct names. Two are for APDProductLine,
      // the plugin's execute and the date update, and one is for APDProduct.
      PreUpdateHandlers.register("APDProductLine", APDProductLine.class, gw.apd.plugin.preupdate.APDProductLine::execute);
      PreUpdateHandlers.register("APDProductLineDateUpdated", APDProductLine.class, APDProductLineEnhancement::productLineChanged);
      PreUpdateHandlers.register("APDProductDateUpdated", APDProduct.class, APDProductEnhancement::productUpdated);
      // Each of the seven coverage term classes gets a static init call. They run last, after the
      // product model has been set above.
      CovTermChoiceInternal.init();
      CovTermOptInternal.init();
      ChoiceCovTermPatternInternal.init();
      OptionCovTermPatternInternal.init();
      DirectCovTermPatternInternal.init();
      GenericCovTermPatternInternal.init();
      TypekeyCovTermPatternInternal.init();
    } finally {
      PCDependencies.stopInitializing();
    }
  }
}
