/*
 * Checks IterableCoreEnhancement's static helpers against small literal lists: mapping elements to
 * values or to keys and values, limiting to a live prefix, and flattening nested iterables. The fn
 * and collapse helpers let each test pass plain Java lambdas and skip collapse's type arguments.
 */
package gw.util;

import static org.junit.jupiter.api.Assertions.*;

import gw.lang.function.Function1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IterableCoreEnhancementTest {
  /**
   * Wraps a Java lambda as a Function1 whose invoke passes the element to the lambda and returns
   * its result.
   */
  static Function1 fn(java.util.function.Function<Object, Object> f) {
    return new Function1() {
      @Override
      public Object invoke(Object o) {
        return f.apply(o);
      }
    };
  }

  /**
   * Fixes both lazy type resolvers and the element type to Object, so a test passes only the
   * iterable.
   */
  static Iterable collapse(Iterable it) {
    return IterableCoreEnhancement.collapse(it, ClassLazyTypeResolver.Object, ClassLazyTypeResolver.Object, TypeSystem.get(Object.class));
  }

  @Test
  void mapsEachElementToAValueAndARepeatedKeyKeepsTheValueComputedLast() {
    // The one-element array is a counter the lambda can change. Mapping "x", "y", "x" computes 1,
    // 2 and 3, so "x" ends at 3, its last value.
    int[] calls = {0};
    assertEquals(Map.of("x", 3, "y", 2), IterableCoreEnhancement.mapToValue(List.of("x", "y", "x"), fn(e -> ++calls[0])));
    // "ant" and "axe" share the key 'a', and the later "axe" is the one kept.
    assertEquals(Map.of('a', "axe", 'b', "bee"), IterableCoreEnhancement.mapToKeyAndValue(List.of("ant", "bee", "axe"),
        fn(e -> ((String) e).charAt(0)), fn(e -> e)));
  }

  @Test
  void limitIsALiveViewOfAtMostTheNumberAndRefusesANegativeOne() {
    List<Integer> list = new ArrayList<>(List.of(1, 2, 3));
    Iterable first2 = IterableCoreEnhancement.limit(list, 2);
    // The change after limit shows in the result, so limit reads the list when iterated rather
    // than copying it up front.
    list.set(0, 9);
    assertEquals(List.of(9, 2), com.google.common.collect.Lists.newArrayList(first2));
    assertThrows(IllegalArgumentException.class, () -> IterableCoreEnhancement.limit(list, -1));
  }

  @Test
  void collapseFlattensNestedIterablesUntilTheElementsAreNoLongerIterables() {
    assertEquals(List.of(1, 2, 3, 4), collapse(List.of(List.of(List.of(1, 2), List.of(3)), List.of(List.of(4)))));
    // Lists that hold only empty lists flatten to an empty list.
    assertEquals(List.of(), collapse(List.of(List.of(), List.of())));
    List<Object> mixed = List.of(List.of(1), 2);
    // Because 2 is not an iterable, collapse returns the very same list object it was given.
    assertSame(mixed, collapse(mixed), "elements not all iterables stay as they are");
    // A null input gives null rather than an empty iterable.
    assertNull(collapse(null));
  }
}
