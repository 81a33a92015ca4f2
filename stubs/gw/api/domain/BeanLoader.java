// Stand-in for the platform: loads an array property of many beans in one pass.
package gw.api.domain;

import com.elnovio.commons.entity.type2.IArrayPropInfoInternal;

import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeanLoader {
  /** The elements of the array property of every parent, in parent order; null parents are skipped. */
  public static List<Object> loadArrays(List<?> parents, IArrayPropInfoInternal arrayProp) {
    List<Object> result = new ArrayList<>();
    for (Object parent : parents) {
      if (parent != null) {
        IPropertyInfo p = TypeSystem.getFromObject(parent).getTypeInfo().getProperty(arrayProp.getName());
        Object[] elements = (Object[]) (p != null ? p : arrayProp).getAccessor().getValue(parent);
        if (elements != null) {
          result.addAll(Arrays.asList(elements));
        }
      }
    }
    return result;
  }
}
