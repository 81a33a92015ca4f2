package gw.billing;

import typekey.LanguageType;

/**
 * The name of a charge breakdown category in one language.
 */
public class ChargeBreakdownTranslation {
  private final LanguageType language;
  private final String name;

  public ChargeBreakdownTranslation(LanguageType aLanguage, String aName) {
    language = aLanguage;
    name = aName;
  }

  public LanguageType getLanguage() {
    return language;
  }

  public String getName() {
    return name;
  }
}
