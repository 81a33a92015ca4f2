// Stand-in for the platform: the platform's logger categories.
package gw.api.system;

import gw.pl.logging.LoggerCategory;

import org.slf4j.Logger;

public class PLLoggerCategory extends LoggerCategory {
  public static final Logger APPLICATION = createLogger("Application");
  public static final Logger API = createLogger("Api");
  public static final Logger CONFIG = createLogger("Config");
  public static final Logger PLUGIN = createLogger("Plugin");
  public static final Logger SERVER = createLogger("Server");
  public static final Logger SERVER_BATCHPROCESS = createLogger(SERVER, "BatchProcess");
  public static final Logger SERVER_DATABASE_UPGRADE = createLogger(SERVER, "DatabaseUpgrade");
  public static final Logger WORK_QUEUE = createLogger(SERVER, "WorkQueue");
  public static final Logger ARCHIVING = createLogger(SERVER, "Archiving");
  public static final Logger ARCHIVING_GRAPH = createLogger(ARCHIVING, "Graph");
  public static final Logger UI = createLogger("UI");
}
