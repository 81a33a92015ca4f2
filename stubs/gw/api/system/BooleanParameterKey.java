// Stand-in for the platform: a true / false configuration parameter.
package gw.api.system;

import java.util.Map;

public class BooleanParameterKey extends ParameterKey<Boolean> {
  public BooleanParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, Boolean defaultValue) {
    super(allKeys, name, serverSpecific, defaultValue);
  }

  public BooleanParameterKey withDynamic() {
    makeDynamic();
    return this;
  }
}
