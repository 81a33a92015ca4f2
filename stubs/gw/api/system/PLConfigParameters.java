// Stand-in for the platform: the platform's configuration parameters.
package gw.api.system;

import java.util.HashMap;
import java.util.Map;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class PLConfigParameters {
  private static final Map<String, ParameterKey> _allKeys = new HashMap<>();

  /** The prefix of the public ids and external ids minted on this server. */
  public static final StringParameterKey PublicIDPrefix = new StringParameterKey(_allKeys, "PublicIDPrefix", false, "pc").withMaxLength(9);

  /** The earliest date the application accepts. */
  public static final DateParameterKey MinAllowedDate = new DateParameterKey(_allKeys, "MinAllowedDate", false,
      Date.from(LocalDate.of(1800, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
}
