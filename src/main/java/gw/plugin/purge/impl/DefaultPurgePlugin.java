package gw.plugin.purge.impl;

import gw.api.system.PCLoggerCategory;
import gw.plugin.purge.PurgeContext;
import gw.plugin.purge.PurgePlugin;

/**
 * The purge plugin registered by default: it keeps the context as given, has nothing to prepare,
 * and logs what is left of the context once the purge has committed.
 */
public class DefaultPurgePlugin implements PurgePlugin {
  @Override
  public PurgeContext createContext(PurgeContext context) {
    return context;
  }

  @Override
  public void prepareForPurge(PurgeContext context) {
  }

  @Override
  public void postPurge(PurgeContext context) {
    PCLoggerCategory.PURGE_PERIOD_DETAIL.info("Purge done; kept: policy " + context.getPolicy() + ", term "
        + context.getPolicyTerm() + ", job " + context.getJob());
  }
}
