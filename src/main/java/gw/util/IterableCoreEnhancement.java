/*
 * Static helpers for iterables: build a HashMap from elements through caller-supplied functions,
 * take a prefix view via Guava, and recursively flatten nested iterables. The two map builders
 * wrap their functions and result map in one-element arrays and hand them to filler procedures
 * that CoreIterableEnhancement.each calls once per element.
 */
package gw.util;

import com.google.common.collect.Iterables;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.enhancements.CoreIterableOfIterablesEnhancement;
import gw.lang.function.IFunction1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.HashMap;
import java.util.Map;

import manifold.internal.runtime.Bootstrap;

public class IterableCoreEnhancement<T> {
	private static java.lang.Iterable enhancedType;

	static {
		Bootstrap.init();
	}
	
	/**
	 * Keys are the elements themselves; equal elements keep the value computed for the last one,
	 * and an empty iterable yields an empty map.
	 */
	public static Map mapToValue(Iterable $that$, IFunction1 mapper) {
		IFunction1[] mappers = new IFunction1[]{mapper};
		Map[] map = new Map[]{new HashMap<>()};
		CoreIterableEnhancement.each($that$, new MapFiller(map, mappers));
		return map[0];
	}
	
	/**
	 * When two elements produce the same key, the later element's value replaces the earlier one.
	 */
	public static Map mapToKeyAndValue(Iterable $that$, IFunction1 getKey, IFunction1 getValue) {
		IFunction1[] getKeys = new IFunction1[]{getKey};
		IFunction1[] getValues = new IFunction1[]{getValue};
		Map[] map = new Map[]{new HashMap<>()};
		CoreIterableEnhancement.each($that$, new KeyValueFiller(map, getKeys, getValues));
		return map[0];
	}
	
	public static Iterable limit(Iterable $that$, int number) {
		// Returns a lazy view of at most number elements; Guava rejects a negative number with
		// IllegalArgumentException.
		return Iterables.limit($that$, number);
	}

	private static IType iterableOfObjectType() {
		return TypeSystem.getByFullName("java.lang.Iterable", "_default_").getParameterizedType(new IType[]{TypeSystem.get(Object.class)});
	}
	
	// Flattens nested iterables recursively until the elements are no longer iterables
	public static Iterable collapse(Iterable $that$, LazyTypeResolver typeparam$T, LazyTypeResolver typeparam$E, IType type) {
	  // Tests the elements of $that$ (the runtime type of a Java collection does not hold them):
	  // while there are some and all are iterables, flatten one level and recurse, otherwise return
	  // it unchanged.
	  if ($that$ != null && !Iterables.isEmpty($that$) && Iterables.all($that$, e -> e instanceof Iterable)) {
      // Flattens exactly one level, e.g. [[1, 2], [3]] becomes [1, 2, 3], which then fails the
      // test and is returned.
      Iterable flattened = CoreIterableOfIterablesEnhancement.flatten($that$, ClassLazyTypeResolver.Object, new LazyTypeResolver(() -> iterableOfObjectType()));
      return collapse(flattened, ClassLazyTypeResolver.Object, typeparam$E, type);
    } else {
      return $that$;
    }
	}
	
	public static class KeyValueFiller extends Procedure1 {
	 
	 private final Map[] map;
	 private final IFunction1[] getKey;
	 private final IFunction1[] getValue;
	 
	  
	  public KeyValueFiller(Map[] map, IFunction1[] getKey, IFunction1[] getValue) {
	    this.map = map;
	    this.getKey = getKey;
	    this.getValue = getValue;
	  }

	  @Override
	  public final void invoke(Object elt) {
	    // Key and value functions are each called once per element.
	    this.map[0].put(this.getKey[0].invoke(elt), this.getValue[0].invoke(elt));
	  }
	}
	
	
  public static class MapFiller extends Procedure1 {
   private final Map[] map;
   private final IFunction1[] mapper;
    
    public MapFiller(Map[] map, IFunction1[] mapper) {
      this.map = map;
      this.mapper = mapper;
    }

    @Override
    public final void invoke(Object elt) {
      // Stores the element as key and the mapper's output as value.
      this.map[0].put(elt, this.mapper[0].invoke(elt));
    }
  }
}
