// Stand-in for the platform: null-safe comparison; nulls come first.
package gw.pl.util;

import gw.pl.persistence.core.Bean;

public class ComparableUtil {
  /** Compares comparable values by their order and beans by their ids. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static int compare(Object a, Object b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    if (a instanceof Bean x && b instanceof Bean y) {
      return x.getID().compareTo(y.getID());
    }
    return ((Comparable) a).compareTo(b);
  }
}
