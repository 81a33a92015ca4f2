// Stand-in for the platform: the scripting runtime's value equality ("==").
package gw.internal.gosu.parser;

import java.lang.reflect.Array;
import java.math.BigDecimal;

public class BeanAccess {
  /**
   * Nulls are equal only to null; numbers are equal by value whatever their classes (1 and 1.0);
   * arrays are equal element by element; anything else by equals.
   */
  public static boolean areValuesEqual(Object a, Object b) {
    if (a == b) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }
    if (a instanceof Number && b instanceof Number) {
      try {
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
      } catch (NumberFormatException e) {
        return a.equals(b);
      }
    }
    if (a.getClass().isArray() && b.getClass().isArray()) {
      int length = Array.getLength(a);
      if (length != Array.getLength(b)) {
        return false;
      }
      for (int i = 0; i < length; i++) {
        if (!areValuesEqual(Array.get(a, i), Array.get(b, i))) {
          return false;
        }
      }
      return true;
    }
    return a.equals(b);
  }
}
