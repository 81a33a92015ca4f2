// Stand-in for the platform: the formats dates are shown in.
package com.elnovio.pl.system.util;

import gw.i18n.DateTimeFormat;

import java.text.DateFormat;
import java.util.TimeZone;

public class DateFormatUtil {
  /** The format of a date (without its time) in the given length and time zone (the default one when null). */
  public static DateFormat getOutputDateFormat(DateTimeFormat format, TimeZone timeZone) {
    DateFormat dateFormat = DateFormat.getDateInstance(format.getStyle());
    if (timeZone != null) {
      dateFormat.setTimeZone(timeZone);
    }
    return dateFormat;
  }
}
