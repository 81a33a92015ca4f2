// Stand-in for the platform: the configured languages and the current one of the thread.
package gw.api.util;

import gw.i18n.ILocale;
import gw.pl.util.GWRunnable;

import java.util.List;

import typekey.LanguageType;

public class LocaleUtil {
  private static final ThreadLocal<ILocale> CURRENT = new ThreadLocal<>();

  public static List<LanguageType> getAllLanguages() {
    return LanguageType.TYPE.get().getTypeKeys(false);
  }

  public static ILocale toLanguage(LanguageType language) {
    return language == null ? null : language::getCode;
  }

  /** Runs the work with the language as the current one, then puts the previous one back. */
  public static void runAsCurrentLanguage(ILocale language, GWRunnable work) {
    ILocale previous = CURRENT.get();
    CURRENT.set(language);
    try {
      work.run();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {
      CURRENT.set(previous);
    }
  }
}
