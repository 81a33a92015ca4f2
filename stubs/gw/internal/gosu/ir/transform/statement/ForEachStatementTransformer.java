// Stand-in for the platform: the scripting runtime's "for (x in value)" at run time.
package gw.internal.gosu.ir.transform.statement;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ForEachStatementTransformer {
  /**
   * An iterator over an iterable, an array (of objects or primitives) or an iterator itself; null
   * for a null value, which the loop then skips. The flag the compiled loop passes is not needed
   * here.
   */
  public static Iterator makeIterator(Object value, boolean flag) {
    if (value == null) {
      return null;
    }
    if (value instanceof Iterator) {
      return (Iterator) value;
    }
    if (value instanceof Iterable) {
      return ((Iterable) value).iterator();
    }
    if (value.getClass().isArray()) {
      return new Iterator<Object>() {
        private int _index;

        @Override
        public boolean hasNext() {
          return _index < Array.getLength(value);
        }

        @Override
        public Object next() {
          if (!hasNext()) {
            throw new NoSuchElementException();
          }
          return Array.get(value, _index++);
        }
      };
    }
    throw new IllegalArgumentException("Cannot iterate over a " + value.getClass().getName());
  }
}
