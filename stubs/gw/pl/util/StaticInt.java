// Stand-in for the platform: a shared immutable int, one instance per value.
package gw.pl.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StaticInt {
  private static final Map<Integer, StaticInt> VALUES = new ConcurrentHashMap<>();
  private final int _value;

  private StaticInt(int value) {
    _value = value;
  }

  public static StaticInt get(int value) {
    return VALUES.computeIfAbsent(value, StaticInt::new);
  }

  public int intValue() {
    return _value;
  }
}
