// Stand-in for the platform: shows money amounts.
package com.elnovio.pl.system.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

import typekey.Currency;

public class CurrencyFormatUtil {
  /** The amount in the currency's format, with the currency's symbol when asked for. */
  public static String render(BigDecimal value, Currency currency, boolean withSymbol) {
    java.util.Currency javaCurrency = java.util.Currency.getInstance(currency.getCode().toUpperCase());
    NumberFormat format = withSymbol ? NumberFormat.getCurrencyInstance() : NumberFormat.getNumberInstance();
    format.setCurrency(javaCurrency);
    format.setMinimumFractionDigits(javaCurrency.getDefaultFractionDigits());
    format.setMaximumFractionDigits(javaCurrency.getDefaultFractionDigits());
    return format.format(value);
  }
}
