// Stand-in for the platform: an iterator over the ints of an interval.
package gw.lang.reflect.interval;

import java.util.Iterator;

public abstract class AbstractIntIterator implements Iterator<Integer> {
  public abstract int nextInt();

  @Override
  public Integer next() {
    return nextInt();
  }
}
