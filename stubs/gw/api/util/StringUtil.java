// Stand-in for the platform: text helpers.
package gw.api.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class StringUtil {
  private static final Map<String, Integer> STYLES = Map.of("short", DateFormat.SHORT, "medium", DateFormat.MEDIUM, "long", DateFormat.LONG, "full", DateFormat.FULL);

  /** The date in a style ("short", "medium", "long", "full") or else in the given pattern. */
  public static String formatDate(Date date, String format) {
    Integer style = STYLES.get(format);
    return (style != null ? DateFormat.getDateInstance(style) : new SimpleDateFormat(format)).format(date);
  }
}
