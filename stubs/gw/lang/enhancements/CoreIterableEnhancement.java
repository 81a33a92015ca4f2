// Stand-in for the platform: the scripting runtime's helpers on iterables.
package gw.lang.enhancements;

import gw.lang.function.IFunction1;
import gw.lang.function.IProcedure1;
import gw.lang.function.IProcedure2;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The first parameter is the iterable the method is called on. A null iterable gives what the
 * scripting language's null-safe call gives: null, 0 or false, and nothing is run.
 */
public class CoreIterableEnhancement {
  /** A new list: this iterable's elements, then those of other (none if null). */
  public static Collection concat(Iterable it, LazyTypeResolver elem, Iterable other) {
    if (it == null) {
      return null;
    }
    List<Object> result = copy(it);
    if (other != null) {
      result.addAll(copy(other));
    }
    return result;
  }

  public static void each(Iterable it, IProcedure1 body) {
    if (it == null) {
      return;
    }
    for (Object o : it) {
      body.invoke(o);
    }
  }

  /** Runs the block with each element and its index, from 0. */
  public static void eachWithIndex(Iterable it, IProcedure2 body) {
    if (it == null) {
      return;
    }
    int i = 0;
    for (Object o : it) {
      body.invoke(o, i++);
    }
  }

  public static Object first(Iterable it, LazyTypeResolver elem) {
    if (it == null) {
      return null;
    }
    Iterator<?> iter = it.iterator();
    return iter.hasNext() ? iter.next() : null;
  }

  public static Object firstWhere(Iterable it, IFunction1 cond) {
    if (it == null) {
      return null;
    }
    for (Object o : it) {
      if (test(cond, o)) {
        return o;
      }
    }
    return null;
  }

  public static int getCount(Iterable it, LazyTypeResolver elem) {
    if (it instanceof Collection) {
      return ((Collection<?>) it).size();
    }
    return it == null ? 0 : copy(it).size();
  }

  public static boolean hasMatch(Iterable it, IFunction1 cond) {
    if (it == null) {
      return false;
    }
    for (Object o : it) {
      if (test(cond, o)) {
        return true;
      }
    }
    return false;
  }

  /** Boxed, as callers write "it == null ? (Boolean) null : isHasElements(it, ...)". */
  public static Boolean isHasElements(Iterable it, LazyTypeResolver elem) {
    return it != null && it.iterator().hasNext();
  }

  /** The elements as strings ("null" for a null element), with the separator between them. */
  public static String join(Iterable it, String separator) {
    if (it == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (Object o : it) {
      if (!first) {
        sb.append(separator);
      }
      sb.append(o);
      first = false;
    }
    return sb.toString();
  }

  /** A new list holding what the block gives for each element. */
  public static List map(Iterable it, IFunction1 mapper) {
    if (it == null) {
      return null;
    }
    List<Object> result = new ArrayList<>();
    for (Object o : it) {
      result.add(mapper.invoke(o));
    }
    return result;
  }

  /** Removes from the iterable, through its iterator, the elements that match. */
  public static void removeWhere(Iterable it, IFunction1 cond) {
    if (it == null) {
      return;
    }
    for (Iterator<?> iter = it.iterator(); iter.hasNext(); ) {
      if (test(cond, iter.next())) {
        iter.remove();
      }
    }
  }

  /** The only element; anything but exactly one element is an error. */
  public static Object single(Iterable it) {
    if (it == null) {
      return null;
    }
    List<Object> all = copy(it);
    if (all.size() != 1) {
      throw new IllegalStateException(all.size() + " elements where exactly one was expected");
    }
    return all.get(0);
  }

  public static List toList(Iterable it, LazyTypeResolver elem) {
    return it == null ? null : copy(it);
  }

  public static Set toSet(Iterable it, LazyTypeResolver elem) {
    return it == null ? null : new LinkedHashSet<>(copy(it));
  }

  /** A new array of the element type holding the elements in order. */
  public static Object toTypedArray(Iterable it, LazyTypeResolver elem) {
    if (it == null) {
      return null;
    }
    List<Object> all = copy(it);
    IType type = elem == null ? null : elem.get();
    Object arr = Array.newInstance(type == null ? Object.class : type.getBackingClass(), all.size());
    for (int i = 0; i < all.size(); i++) {
      Array.set(arr, i, all.get(i));
    }
    return arr;
  }

  /** A new list holding the elements that match. */
  public static List where(Iterable it, IFunction1 cond) {
    if (it == null) {
      return null;
    }
    List<Object> result = new ArrayList<>();
    for (Object o : it) {
      if (test(cond, o)) {
        result.add(o);
      }
    }
    return result;
  }

  /** A new list holding the elements that are of the given type. */
  public static List whereTypeIs(Iterable it, LazyTypeResolver elem, LazyTypeResolver result, IType type) {
    if (it == null) {
      return null;
    }
    IType t = type != null ? type : result.get();
    List<Object> kept = new ArrayList<>();
    for (Object o : it) {
      if (t.getBackingClass().isInstance(o)) {
        kept.add(o);
      }
    }
    return kept;
  }

  private static boolean test(IFunction1 cond, Object o) {
    return Boolean.TRUE.equals(cond.invoke(o));
  }

  private static List<Object> copy(Iterable<?> it) {
    List<Object> result = new ArrayList<>();
    for (Object o : it) {
      result.add(o);
    }
    return result;
  }

  /** The elements of it that are not in other, once each, in order. */
  public static Set subtract(Iterable it, LazyTypeResolver elem, Iterable other) {
    if (it == null) {
      return null;
    }
    Set<Object> result = new LinkedHashSet<>(copy(it));
    if (other != null) {
      result.removeAll(copy(other));
    }
    return result;
  }
}
