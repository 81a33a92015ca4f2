// Stand-in for the platform: the scripting runtime's helpers on lists of comparable values.
package gw.lang.enhancements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CoreListOfComparablesEnhancement {
  /** A sorted copy of the list, null elements first; the list itself is left as it is. */
  @SuppressWarnings("unchecked")
  public static List sort(List list) {
    if (list == null) {
      return null;
    }
    List<Comparable> sorted = new ArrayList<Comparable>(list);
    sorted.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
    return sorted;
  }
}
