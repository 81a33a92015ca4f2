// Stand-in for the platform: the scripting runtime's date helpers.
package gw.util;

import java.util.Date;

public class GWBaseDateCoreEnhancement {
  /** The current date and time. */
  public static Date getCurrentDate() {
    return new Date();
  }
}
