// Stand-in for the platform: converts text to values through commons-beanutils, failing on text it cannot convert.
package com.elnovio.commons.metadata.converter;

import org.apache.commons.beanutils.ConvertUtilsBean;

public class ConvertUtils {
  private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();

  static {
    CONVERTER.register(true, false, 0);
  }

  /** The text as a value of the class; throws ConversionException when it is not one. */
  public static Object convert(String value, Class<?> type) {
    return CONVERTER.convert(value, type);
  }
}
