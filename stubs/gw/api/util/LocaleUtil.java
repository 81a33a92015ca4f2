// Stand-in for the platform: the languages the application is set up for, and the current one.
package gw.api.util;

import gw.pl.util.GWRunnable;

import java.util.List;
import java.util.Locale;

import typekey.LanguageType;

public class LocaleUtil {
  private static final ThreadLocal<Locale> CURRENT = ThreadLocal.withInitial(Locale::getDefault);

  public static List<LanguageType> getAllLanguages() {
    return LanguageType.TYPE.get().getTypeKeys(false);
  }

  public static Locale toLanguage(LanguageType language) {
    return Locale.forLanguageTag(language.getCode().replace('_', '-'));
  }

  /** Runs the work with the language as the current one, then puts the former one back. */
  public static void runAsCurrentLanguage(Locale language, GWRunnable work) throws Exception {
    Locale former = CURRENT.get();
    CURRENT.set(language);
    try {
      work.run();
    } finally {
      CURRENT.set(former);
    }
  }
}
