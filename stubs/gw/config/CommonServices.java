// Stand-in for the platform: the scripting runtime's shared services.
package gw.config;

import gw.lang.parser.ICoercionManager;
import gw.lang.parser.coercers.RuntimeCoercer;

public class CommonServices {
  public static ICoercionManager getCoercionManager() {
    return RuntimeCoercer.instance();
  }
}
