// Stand-in for the platform: the scripting runtime's helpers on maps.
package gw.lang.enhancements;

import gw.lang.function.IProcedure1;

import java.util.Collection;
import java.util.Map;

public class CoreMapEnhancement {
  public static void eachKey(Map map, IProcedure1 body) {
    if (map == null) {
      return;
    }
    for (Object key : map.keySet().toArray()) {
      body.invoke(key);
    }
  }

  public static Collection getValues(Map map) {
    return map == null ? null : map.values();
  }
}
