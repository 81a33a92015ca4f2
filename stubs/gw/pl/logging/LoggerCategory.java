// Stand-in for the platform: makes the loggers of named categories, a child named under its parent.
package gw.pl.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerCategory {
  public static Logger createLogger(String name) {
    return LoggerFactory.getLogger(name);
  }

  public static Logger createLogger(Logger parent, String name) {
    return LoggerFactory.getLogger(parent.getName() + "." + name);
  }

  public static final Logger CONFIG = createLogger("Config");
}
