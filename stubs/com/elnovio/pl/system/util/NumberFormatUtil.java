// Stand-in for the platform: reads and shows numbers in the current locale.
package com.elnovio.pl.system.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

import org.apache.commons.beanutils.ConversionException;

public class NumberFormatUtil {
  /** The number the whole text gives; throws ConversionException when it is no number. */
  public static BigDecimal parse(String text) {
    DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
    format.setParseBigDecimal(true);
    ParsePosition position = new ParsePosition(0);
    String trimmed = text == null ? "" : text.trim();
    Number n = format.parse(trimmed, position);
    if (n == null || position.getIndex() != trimmed.length()) {
      throw new ConversionException("Not a number: '" + text + "'");
    }
    return (BigDecimal) n;
  }

  /** The number with grouping and all its decimals; empty for null. */
  public static String render(BigDecimal value) {
    if (value == null) {
      return "";
    }
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setMaximumFractionDigits(Math.max(value.scale(), 0));
    format.setMinimumFractionDigits(Math.max(value.scale(), 0));
    return format.format(value);
  }
}
