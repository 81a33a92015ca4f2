// Stand-in for the platform: the scripting runtime's integer intervals ("a..b").
package gw.internal.gosu.ir.transform.expression;

import gw.lang.reflect.interval.AbstractIntIterator;

import java.util.NoSuchElementException;

public class IntervalExpressionTransformer {
  /**
   * The ints from left to right, counting down when left is greater, by step; an open end leaves
   * that end out. E.g. (3, 0, 1, true, true) gives 3, 2, 1, 0.
   */
  public static Iterable<Integer> _makeIntegerInterval(int left, int right, int step, boolean leftClosed, boolean rightClosed) {
    if (step <= 0) {
      throw new IllegalArgumentException("The step of an interval must be positive: " + step);
    }
    long delta = left <= right ? step : -(long) step;
    return () -> new AbstractIntIterator() {
      private long _next = leftClosed ? left : left + delta;

      @Override
      public boolean hasNext() {
        if (_next == right) {
          return rightClosed;
        }
        return delta > 0 ? _next < right : _next > right;
      }

      @Override
      public int nextInt() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        int value = (int) _next;
        _next += delta;
        return value;
      }
    };
  }
}
