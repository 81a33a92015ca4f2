// Stand-in for the platform: the scripting runtime's helpers on iterables of iterables.
package gw.lang.enhancements;

import gw.lang.reflect.LazyTypeResolver;

import java.util.ArrayList;
import java.util.List;

public class CoreIterableOfIterablesEnhancement {
  /** A new list of the elements of each inner iterable, in order; null inner iterables are skipped. */
  public static Iterable flatten(Iterable it, LazyTypeResolver elem, LazyTypeResolver inner) {
    if (it == null) {
      return null;
    }
    List<Object> result = new ArrayList<>();
    for (Object o : it) {
      if (o != null) {
        for (Object e : (Iterable<?>) o) {
          result.add(e);
        }
      }
    }
    return result;
  }
}
