// Stand-in for the platform: the currency settings of the server.
package gw.api.util;

import typekey.Currency;

public class CurrencyUtil {
  /** The server's default currency (the first configured one). */
  public static Currency getDefaultCurrency() {
    return Currency.TYPE.get().getTypeKeys(false).get(0);
  }
}
