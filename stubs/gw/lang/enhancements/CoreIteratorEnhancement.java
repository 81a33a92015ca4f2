// Stand-in for the platform: the scripting runtime's helpers on iterators.
package gw.lang.enhancements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoreIteratorEnhancement {
  /** A new list of what the iterator has left. */
  public static List toList(Iterator iter) {
    if (iter == null) {
      return null;
    }
    List<Object> result = new ArrayList<>();
    while (iter.hasNext()) {
      result.add(iter.next());
    }
    return result;
  }
}
