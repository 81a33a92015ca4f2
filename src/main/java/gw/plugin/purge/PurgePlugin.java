package gw.plugin.purge;

/**
 * Takes part in a purge: wraps its context, prepares in the purge transaction, and finishes in a
 * bundle of its own once the purge has committed.
 */
public interface PurgePlugin {
  PurgeContext createContext(PurgeContext context);

  void prepareForPurge(PurgeContext context);

  void postPurge(PurgeContext context);
}
