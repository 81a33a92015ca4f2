// Stand-in for the platform: named database sequences.
package gw.api.system.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SequenceUtil {
  private static final Map<String, AtomicLong> SEQUENCES = new ConcurrentHashMap<>();

  /** The next value of the named sequence; a new sequence starts at initialValue. */
  public static long next(long initialValue, String sequenceName) {
    return SEQUENCES.computeIfAbsent(sequenceName, n -> new AtomicLong(initialValue)).getAndIncrement();
  }
}
