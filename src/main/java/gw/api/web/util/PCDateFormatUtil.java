package gw.api.web.util;

import gw.i18n.DateTimeFormat;

import java.text.DateFormat;
import java.text.Format;
import java.util.TimeZone;

/**
 * Date formats for the dates the application shows.
 */
public class PCDateFormatUtil {
  /**
   * The format that shows a date (without its time) in the given length, in the given time zone or
   * the default one when null.
   */
  public static Format getOutputDateFormat(DateTimeFormat format, TimeZone timeZone) {
    DateFormat dateFormat = DateFormat.getDateInstance(format.getStyle());
    if (timeZone != null) {
      dateFormat.setTimeZone(timeZone);
    }
    return dateFormat;
  }
}
