package gw.util;

import gw.api.web.util.PCDateFormatUtil;
import gw.i18n.DateTimeFormat;

import java.util.Date;

import manifold.internal.runtime.Bootstrap;

/**
 * Date helpers of the application.
 */
public class PCDateCoreEnhancement {
  static {
    Bootstrap.init();
  }

  /**
   * The date in the short date format, in the default time zone.
   */
  public static String getShortFormat(Date ___this) {
    return PCDateFormatUtil.getOutputDateFormat(DateTimeFormat.SHORT, null).format(___this);
  }
}
