// Stand-in for the platform: the scripting runtime's helpers on arrays.
package gw.lang.enhancements;

import gw.lang.function.IFunction1;
import gw.lang.function.IFunction2;
import gw.lang.function.IProcedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.util.IOrderedList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The first parameter is the array the method is called on. A null array gives what the
 * scripting language's null-safe call gives: null, 0 or false, and nothing is run.
 */
public class CoreArrayEnhancement {
  public static boolean allMatch(Object[] arr, IFunction1 cond) {
    if (arr == null) {
      return false;
    }
    for (Object o : arr) {
      if (!test(cond, o)) {
        return false;
      }
    }
    return true;
  }

  /** A new array of the element type: this array's elements, then those of other (none if null). */
  public static Object concat(Object[] arr, LazyTypeResolver elem, Object[] other) {
    if (arr == null) {
      return null;
    }
    Object[] more = other == null ? new Object[0] : other;
    Object[] result = newArray(elem, arr, arr.length + more.length);
    System.arraycopy(arr, 0, result, 0, arr.length);
    System.arraycopy(more, 0, result, arr.length, more.length);
    return result;
  }

  public static void each(Object[] arr, IProcedure1 body) {
    if (arr == null) {
      return;
    }
    for (Object o : arr) {
      body.invoke(o);
    }
  }

  /** A fixed-size list view of the array. */
  public static List fastList(Object[] arr) {
    return arr == null ? null : Arrays.asList(arr);
  }

  public static Object first(Object[] arr, LazyTypeResolver elem) {
    return arr == null || arr.length == 0 ? null : arr[0];
  }

  public static Object firstWhere(Object[] arr, IFunction1 cond) {
    int i = firstIndex(arr, cond);
    return i < 0 ? null : arr[i];
  }

  public static int getCount(Object[] arr) {
    return arr == null ? 0 : arr.length;
  }

  public static boolean hasMatch(Object[] arr, LazyTypeResolver elem, IFunction1 cond) {
    return firstIndex(arr, cond) >= 0;
  }

  /** Boxed, as callers write "arr == null ? (Boolean) null : isHasElements(arr)". */
  public static Boolean isHasElements(Object[] arr) {
    return arr != null && arr.length > 0;
  }

  public static boolean isIsEmpty(Object[] arr) {
    return arr != null && arr.length == 0;
  }

  /** The elements as strings ("null" for a null element), with the separator between them. */
  public static String join(Object[] arr, String separator) {
    if (arr == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < arr.length; i++) {
      if (i > 0) {
        sb.append(separator);
      }
      sb.append(arr[i]);
    }
    return sb.toString();
  }

  /** A new array of the result type, holding what the block gives for each element. */
  public static Object map(Object[] arr, LazyTypeResolver elem, LazyTypeResolver result, IFunction1 mapper) {
    if (arr == null) {
      return null;
    }
    Object mapped = Array.newInstance(classOf(result, Object.class), arr.length);
    for (int i = 0; i < arr.length; i++) {
      Array.set(mapped, i, mapper.invoke(arr[i]));
    }
    return mapped;
  }

  /** The elements ordered by the key the block gives, ascending; equal keys keep their order. */
  public static IOrderedList orderBy(Object[] arr, LazyTypeResolver elem, LazyTypeResolver keyType, IFunction1 key, Comparator cmp) {
    return arr == null ? null : new OrderedList(sortedByKey(arr, key, cmp, false));
  }

  /** The elements ordered by the key the block gives, descending; equal keys keep their order. */
  public static IOrderedList orderByDescending(Object[] arr, LazyTypeResolver elem, LazyTypeResolver keyType, IFunction1 key, Comparator cmp) {
    return arr == null ? null : new OrderedList(sortedByKey(arr, key, cmp, true));
  }

  /** Folds the elements into init from the first to the last: acc = block(acc, element). */
  public static Object reduce(Object[] arr, Object init, IFunction2 reducer) {
    if (arr == null) {
      return null;
    }
    Object acc = init;
    for (Object o : arr) {
      acc = reducer.invoke(acc, o);
    }
    return acc;
  }

  /** The one element that matches, or null if none does; more than one match is an error. */
  public static Object singleWhere(Object[] arr, IFunction1 cond) {
    if (arr == null) {
      return null;
    }
    Object found = null;
    int count = 0;
    for (Object o : arr) {
      if (test(cond, o)) {
        found = o;
        count++;
      }
    }
    if (count > 1) {
      throw new IllegalStateException(count + " elements match where exactly one was expected");
    }
    return found;
  }

  /** A new array of the same class, ordered by the key the block gives; equal keys keep their order. */
  public static Object sortBy(Object[] arr, IFunction1 key, Comparator cmp) {
    if (arr == null) {
      return null;
    }
    List<Object> sorted = sortedByKey(arr, key, cmp, false);
    return sorted.toArray(Arrays.copyOf(arr, 0));
  }

  public static List toList(Object[] arr) {
    return arr == null ? null : new ArrayList<>(Arrays.asList(arr));
  }

  public static Set toSet(Object[] arr, LazyTypeResolver elem) {
    return arr == null ? null : new LinkedHashSet<>(Arrays.asList(arr));
  }

  /** The elements of both arrays, each once. */
  public static Set union(Object[] arr, LazyTypeResolver elem, Object[] other) {
    if (arr == null) {
      return null;
    }
    Set<Object> result = new LinkedHashSet<>(Arrays.asList(arr));
    if (other != null) {
      result.addAll(Arrays.asList(other));
    }
    return result;
  }

  /** A new array of the element type holding the elements that match. */
  public static Object where(Object[] arr, LazyTypeResolver elem, IFunction1 cond) {
    if (arr == null) {
      return null;
    }
    List<Object> kept = new ArrayList<>();
    for (Object o : arr) {
      if (test(cond, o)) {
        kept.add(o);
      }
    }
    return kept.toArray(newArray(elem, arr, 0));
  }

  /** A new array of the given type holding the elements that are of that type. */
  public static Object whereTypeIs(Object[] arr, LazyTypeResolver elem, LazyTypeResolver result, IType type) {
    if (arr == null) {
      return null;
    }
    Class<?> cls = type != null ? type.getBackingClass() : classOf(result, Object.class);
    List<Object> kept = new ArrayList<>();
    for (Object o : arr) {
      if (cls.isInstance(o)) {
        kept.add(o);
      }
    }
    return kept.toArray((Object[]) Array.newInstance(cls, 0));
  }

  private static boolean test(IFunction1 cond, Object o) {
    return Boolean.TRUE.equals(cond.invoke(o));
  }

  private static int firstIndex(Object[] arr, IFunction1 cond) {
    if (arr != null) {
      for (int i = 0; i < arr.length; i++) {
        if (test(cond, arr[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  private static Class<?> classOf(LazyTypeResolver type, Class<?> fallback) {
    IType t = type == null ? null : type.get();
    return t == null ? fallback : t.getBackingClass();
  }

  private static Object[] newArray(LazyTypeResolver elem, Object[] like, int length) {
    return (Object[]) Array.newInstance(classOf(elem, like.getClass().getComponentType()), length);
  }

  /** Sorts stably by key: with cmp when given, else by the keys' natural order, nulls first. */
  @SuppressWarnings("unchecked")
  private static List<Object> sortedByKey(Object[] arr, IFunction1 key, Comparator cmp, boolean descending) {
    Comparator<Object> order = cmp != null ? cmp : Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
    List<Object[]> pairs = new ArrayList<>();
    for (Object o : arr) {
      pairs.add(new Object[]{key.invoke(o), o});
    }
    Comparator<Object[]> byKey = (a, b) -> order.compare(a[0], b[0]);
    pairs.sort(descending ? byKey.reversed() : byKey);
    List<Object> result = new ArrayList<>();
    for (Object[] p : pairs) {
      result.add(p[1]);
    }
    return result;
  }

  private static class OrderedList extends ArrayList<Object> implements IOrderedList<Object> {
    OrderedList(List<Object> elements) {
      super(elements);
    }
  }
}
