// Stand-in for the platform: the application's currency settings, read from the configuration parameters.
package gw.api.util;

import gw.api.system.PLConfigParameters;

import java.math.RoundingMode;

import typekey.Currency;

public class CurrencyUtil {
  public static boolean isMultiCurrencyMode() {
    return "MULTIPLE".equals(PLConfigParameters.MultiCurrencyDisplayMode.getValue());
  }

  public static boolean isSingleCurrencyMode() {
    return !isMultiCurrencyMode();
  }

  public static Currency getDefaultCurrency() {
    return Currency.get(PLConfigParameters.DefaultApplicationCurrency.getValue());
  }

  public static RoundingMode getRoundingMode() {
    return RoundingMode.valueOf(PLConfigParameters.DefaultRoundingMode.getValue());
  }
}
