// Stand-in for the platform: the lengths a date is shown in.
package gw.i18n;

import java.text.DateFormat;

public enum DateTimeFormat {
  SHORT(DateFormat.SHORT), MEDIUM(DateFormat.MEDIUM), LONG(DateFormat.LONG), FULL(DateFormat.FULL);

  private final int _style;

  DateTimeFormat(int style) {
    _style = style;
  }

  /** The java.text.DateFormat style of this length. */
  public int getStyle() {
    return _style;
  }
}
