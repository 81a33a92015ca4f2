// Stand-in for the platform: the scripting runtime's member expansion ("a*.B") at run time.
package gw.internal.gosu.ir.transform.expression;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AbstractMemberExpansionTransformer {
  /** A new list of the array's elements; a null array, as expansion skips nulls, gives an empty list. */
  public static List arrayToCollection(Object[] arr) {
    return arr == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(arr));
  }

  /** A new array of the component class holding the list's elements. */
  public static Object listToArray(List list, Class componentType) {
    Object arr = Array.newInstance(componentType, list.size());
    for (int i = 0; i < list.size(); i++) {
      Array.set(arr, i, list.get(i));
    }
    return arr;
  }
}
