// Stand-in for the platform: the registry of the platform's own services.
package com.elnovio.pl.system.dependency;

import com.elnovio.pl.system.query.CoreFinder;

public class PLDependencies {
  private static final CommonDependencies COMMON = new CommonDependencies();
  private static final UserFinder USER_FINDER = new UserFinder();
  private static final ServiceTokenManager SERVICE_TOKEN_MANAGER = new ServiceTokenManager();
  private static final ServerMode SERVER_MODE = new ServerMode();
  private static final CoreFinder CORE_FINDER = new CoreFinder() {
  };
  private static final Startable WEB_TEMPLATE_RENDERER = new PlatformService();
  private static final Startable PCF_SERVICE = new PlatformService();
  private static final Startable QUICKJUMP_CONFIG = new PlatformService();
  private static final Startable ACTIVITY_PATTERN_CACHE = new PlatformService();
  private static final Startable WORKFLOW_ENGINE = new PlatformService();
  private static final Startable PREPROCESSOR = new PlatformService();
  private static final Startable DESTINATION_MANAGER = new PlatformService();
  private static final Startable QPLEXOR = new PlatformService();
  private static final com.elnovio.pl.system.plugin.PluginConfig PLUGIN_CONFIG = new com.elnovio.pl.system.plugin.PluginConfig();
  private static volatile Object _organizationFinder;

  /** A platform service that only takes part in the start and stop of the phases. */
  public static class PlatformService extends StartableService {
  }

  public static CommonDependencies getCommonDependencies() {
    return COMMON;
  }

  public static UserFinder getUserFinder() {
    return USER_FINDER;
  }

  public static ServiceTokenManager getServiceTokenManager() {
    return SERVICE_TOKEN_MANAGER;
  }

  public static ServerMode getServerMode() {
    return SERVER_MODE;
  }

  public static CoreFinder getCoreFinder() {
    return CORE_FINDER;
  }

  public static Startable getWebTemplateRenderer() {
    return WEB_TEMPLATE_RENDERER;
  }

  public static Startable getPCFService() {
    return PCF_SERVICE;
  }

  public static Startable getQuickjumpConfig() {
    return QUICKJUMP_CONFIG;
  }

  public static Startable getActivityPatternCache() {
    return ACTIVITY_PATTERN_CACHE;
  }

  public static Startable getWorkflowEngine() {
    return WORKFLOW_ENGINE;
  }

  public static Startable getPreprocessor() {
    return PREPROCESSOR;
  }

  public static Startable getDestinationManager() {
    return DESTINATION_MANAGER;
  }

  public static Startable getQPlexor() {
    return QPLEXOR;
  }

  /** The application's finders held here; none is registered by the platform itself. */
  public static Object getActivityFinder() {
    return null;
  }

  public static Object getDocumentFinder() {
    return null;
  }

  public static Object getMessagingHelper() {
    return null;
  }

  public static Object getOrganizationFinder() {
    return _organizationFinder;
  }

  public static void setOrganizationFinder(Object organizationFinder) {
    _organizationFinder = organizationFinder;
  }

  public static com.elnovio.pl.system.plugin.PluginConfig getPluginConfig() {
    return PLUGIN_CONFIG;
  }

  public static com.elnovio.pl.domain.archiving.DomainGraphSupport<entity.PolicyPeriod> getDomainGraphSupport() {
    return new com.elnovio.pl.domain.archiving.DomainGraphSupport<>();
  }

  /** Made with the registry, so every commit from the start on reaches the caches listening to it. */
  private static final com.elnovio.pl.system.cache.GlobalCache GLOBAL_CACHE = new com.elnovio.pl.system.cache.GlobalCache();

  public static com.elnovio.pl.system.cache.GlobalCache getGlobalCache() {
    return GLOBAL_CACHE;
  }
}
