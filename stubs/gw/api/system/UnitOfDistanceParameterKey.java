// Stand-in for the platform: a configuration parameter naming a unit of distance.
package gw.api.system;

import java.util.Map;

public class UnitOfDistanceParameterKey extends ParameterKey<String> {
  public UnitOfDistanceParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, String defaultValue) {
    super(allKeys, name, serverSpecific, defaultValue);
  }
}
