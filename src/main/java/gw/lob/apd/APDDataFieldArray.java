/*
 * Turns an array of APDDataField entities into an array of APDVisualizeSplitFieldAccessor.
 * CoreArrayEnhancement.map applies SplitFieldAccessorWrapper to each element, and both element
 * types are resolved lazily by name in the default module. The result should have one accessor per
 * field, in the same order.
 */
package gw.lob.apd;

import entity.APDDataField;

import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.SimpleTypeLazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

public class APDDataFieldArray extends Object {

  private static entity.APDDataField[] ENHANCED$TYPE;

  static {
    Bootstrap.init();
  }

  private static IType dataFieldType() {
    // Resolved only when the LazyTypeResolver in getAccessors is first asked for the type.
    return TypeSystem.getByFullName("entity.APDDataField", "_default_");
  }

  public APDDataFieldArray() {
  }

  public static gw.lob.apd.APDVisualizeSplitFieldAccessor[] getAccessors(entity.APDDataField[] apdDataFields) {
    // The cast holds only if map builds its result with the target component type named by the
    // second resolver.
    return (gw.lob.apd.APDVisualizeSplitFieldAccessor[]) CoreArrayEnhancement.map(apdDataFields, new LazyTypeResolver(gw.lob.apd.APDDataFieldArray::dataFieldType), new SimpleTypeLazyTypeResolver("gw.lob.apd.APDVisualizeSplitFieldAccessor", "_default_"), new SplitFieldAccessorWrapper());
  }

  // Wraps each data field in a visualize split field accessor
  public static class SplitFieldAccessorWrapper extends Function1 {

    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object obj) {
      entity.APDDataField elt = (entity.APDDataField) obj;
      // The element is passed unchanged to the accessor's constructor.
      return new gw.lob.apd.APDVisualizeSplitFieldAccessor((elt));
    }

  }

}
