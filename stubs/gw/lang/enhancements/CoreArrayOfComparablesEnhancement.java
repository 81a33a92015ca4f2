// Stand-in for the platform: the scripting runtime's helpers on arrays of comparable values.
package gw.lang.enhancements;

import gw.lang.reflect.LazyTypeResolver;

import java.util.Arrays;
import java.util.Comparator;

public class CoreArrayOfComparablesEnhancement {
  /** The greatest element, null elements left out; null when there is none. */
  @SuppressWarnings("unchecked")
  public static Comparable max(Comparable[] arr, LazyTypeResolver elem) {
    Comparable max = null;
    if (arr != null) {
      for (Comparable c : arr) {
        if (c != null && (max == null || c.compareTo(max) > 0)) {
          max = c;
        }
      }
    }
    return max;
  }

  /** A sorted copy of the array, of the same class, null elements first. */
  @SuppressWarnings("unchecked")
  public static Comparable[] sort(Comparable[] arr) {
    if (arr == null) {
      return null;
    }
    Comparable[] sorted = arr.clone();
    Arrays.sort(sorted, Comparator.nullsFirst(Comparator.naturalOrder()));
    return sorted;
  }
}
