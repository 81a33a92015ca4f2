// Stand-in for the platform: a configuration parameter naming the directory of the product model.
package gw.api.system;

import java.util.Map;

public class ProductModelDirectoryParameterKey extends ParameterKey<String> {
  public ProductModelDirectoryParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, String defaultValue) {
    super(allKeys, name, serverSpecific, defaultValue);
  }
}
