// Stand-in for the platform: converts text to the values of the scripting runtime.
package com.elnovio.pl.system.gosu;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PLCoercionManager {
  public static final PLCoercionManager INSTANCE = new PLCoercionManager();

  /** A date and time in one of the forms "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or the locale's short date. */
  public Date parseDateTime(String text) throws ParseException {
    if (text == null) {
      throw new ParseException("No date", 0);
    }
    for (DateFormat format : List.of(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
        new SimpleDateFormat("yyyy-MM-dd"), DateFormat.getDateInstance(DateFormat.SHORT))) {
      format.setLenient(false);
      ParsePosition position = new ParsePosition(0);
      Date date = format.parse(text.trim(), position);
      if (date != null && position.getIndex() == text.trim().length()) {
        return date;
      }
    }
    throw new ParseException("Not a date: '" + text + "'", 0);
  }
}
