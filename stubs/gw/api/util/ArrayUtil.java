// Stand-in for the platform: array helpers.
package gw.api.util;

import java.util.Arrays;

public class ArrayUtil {
  /** A copy of the array, of the same component type, in reverse order. */
  public static <T> T[] reverse(T[] array) {
    T[] result = Arrays.copyOf(array, array.length);
    for (int i = 0; i < array.length; i++) {
      result[i] = array[array.length - 1 - i];
    }
    return result;
  }
}
