// Stand-in for the platform: collection helpers.
package com.elnovio.commons.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CollectionUtil {
  /** Groups the elements by the key the function gives, keeping their order. */
  public static <K, V> Map<K, List<V>> partition(Iterable<V> elements, Function<? super V, K> key) {
    Map<K, List<V>> groups = new LinkedHashMap<>();
    for (V e : elements) {
      groups.computeIfAbsent(key.apply(e), k -> new ArrayList<>()).add(e);
    }
    return groups;
  }
}
