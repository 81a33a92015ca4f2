// Stand-in for the platform: a test on one value.
package gw.util;

@FunctionalInterface
public interface Predicate<T> {
  boolean evaluate(T value);
}
