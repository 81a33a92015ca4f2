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

  /** SINGLE when the application works in one currency, MULTIPLE when it works in several. */
  public static final StringParameterKey MultiCurrencyDisplayMode = new StringParameterKey(_allKeys, "MultiCurrencyDisplayMode", false, "SINGLE", new String[]{"SINGLE", "MULTIPLE"}, true);

  /** The code of the currency amounts are in when none is given. */
  public static final StringParameterKey DefaultApplicationCurrency = new StringParameterKey(_allKeys, "DefaultApplicationCurrency", false, "usd");

  /** The java.math.RoundingMode money amounts are rounded with. */
  public static final StringParameterKey DefaultRoundingMode = new StringParameterKey(_allKeys, "DefaultRoundingMode", false, "HALF_UP");
}
