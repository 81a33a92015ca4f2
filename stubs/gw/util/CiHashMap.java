// Stand-in for the platform: a hash map whose string keys match whatever their case.
package gw.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A key keeps the spelling it was first put with; later keys of another case reach the same entry. */
public class CiHashMap<K, V> extends HashMap<K, V> {
  private final Map<String, K> _spellings = new HashMap<>();

  @Override
  public V get(Object key) {
    return super.get(stored(key));
  }

  @Override
  public boolean containsKey(Object key) {
    return super.containsKey(stored(key));
  }

  @Override
  @SuppressWarnings("unchecked")
  public V put(K key, V value) {
    K k = (K) stored(key);
    if (key instanceof CharSequence) {
      _spellings.putIfAbsent(fold(key), key);
    }
    return super.put(k, value);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
      put(e.getKey(), e.getValue());
    }
  }

  @Override
  public V remove(Object key) {
    Object k = stored(key);
    if (key instanceof CharSequence) {
      _spellings.remove(fold(key));
    }
    return super.remove(k);
  }

  @Override
  public void clear() {
    _spellings.clear();
    super.clear();
  }

  private Object stored(Object key) {
    K k = key instanceof CharSequence ? _spellings.get(fold(key)) : null;
    return k != null ? k : key;
  }

  private static String fold(Object key) {
    return key.toString().toLowerCase(Locale.ROOT);
  }
}
