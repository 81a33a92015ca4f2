// Stand-in for the platform: converts text to values through commons-beanutils, failing on text it cannot convert.
package com.elnovio.commons.metadata.converter;

import com.elnovio.pl.system.gosu.PLCoercionManager;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;

public class ConvertUtils {
  private static final ConvertUtilsBean CONVERTER = new ConvertUtilsBean();

  static {
    CONVERTER.register(true, false, 0);
    // Date text is read as a date term reads it (PLCoercionManager.parseDateTime).
    CONVERTER.register(new Converter() {
      @Override
      public <T> T convert(Class<T> type, Object value) {
        try {
          return type.cast(value instanceof Date ? value : PLCoercionManager.INSTANCE.parseDateTime(value == null ? null : value.toString()));
        } catch (ParseException e) {
          throw new ConversionException(e.getMessage(), e);
        }
      }
    }, Date.class);
  }

  /** The text as a value of the class; throws ConversionException when it is not one. */
  public static Object convert(String value, Class<?> type) {
    return CONVERTER.convert(value, type);
  }
}
