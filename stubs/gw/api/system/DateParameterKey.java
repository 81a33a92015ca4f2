// Stand-in for the platform: a date configuration parameter.
package gw.api.system;

import java.util.Date;
import java.util.Map;

public class DateParameterKey extends ParameterKey<Date> {
  public DateParameterKey(Map<String, ParameterKey> allKeys, String name, boolean serverSpecific, Date defaultValue) {
    super(allKeys, name, serverSpecific, defaultValue);
  }
}
