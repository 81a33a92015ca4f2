// Stand-in for the platform: the logging helper of the mind-map import.
package gw.apd.xmind;

import org.slf4j.Logger;

public class LoggerEnhancement {
  /** Logs the progress of a mind-map import at info level. */
  public static void infoXmind(Logger logger, String message) {
    logger.info("XMind import: {}", message);
  }
}
