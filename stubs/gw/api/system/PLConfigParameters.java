// Stand-in for the platform: the platform's configuration parameters.
package gw.api.system;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PLConfigParameters {
  private static final Map<String, ParameterKey> _allKeys = new HashMap<>();

  /** The earliest date the application accepts. */
  public static final DateParameterKey MinAllowedDate = new DateParameterKey(_allKeys, "MinAllowedDate", false,
      Date.from(LocalDate.of(1800, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
}
