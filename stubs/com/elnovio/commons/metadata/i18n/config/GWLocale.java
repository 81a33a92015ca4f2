// Stand-in for the platform: a locale of the application and its formats.
package com.elnovio.commons.metadata.i18n.config;

import java.text.NumberFormat;
import java.util.Locale;

public class GWLocale {
  private final Locale _locale;

  public GWLocale(Locale locale) {
    _locale = locale;
  }

  public GWNumberFormat getNumberFormat() {
    return () -> NumberFormat.getNumberInstance(_locale);
  }

  public interface GWNumberFormat {
    NumberFormat getJavaNumberFormat();
  }
}
