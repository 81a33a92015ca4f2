/*
 * Value object for one category that a charge can be split by, identified by criterion code,
 * identifier and display name. The constructor derives the name from the value's toString. It also
 * builds one translation per configured language by rerunning toString with that language made
 * current. Its natural ordering is used by Charge to sort categories before building breakdown
 * keys.
 */
package gw.billing;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;

import gw.api.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import typekey.LanguageType;

public class ChargeBreakdownCategory implements Comparable<ChargeBreakdownCategory> {
  private ChargeBreakdownCriterion criterion;
  /**
   * Identifier of the category, kept alongside the name.
   */
  private String identifier;
  private String name;
  private List <ChargeBreakdownTranslation> translations;

  public ChargeBreakdownCategory(ChargeBreakdownCriterion aCriterion, String aCategoryIdentifier, Object categoryValue) {
    criterion = aCriterion;
    identifier = aCategoryIdentifier;
    // The name is taken in whatever language is current during construction.
    name = categoryValue.toString();
    List <ChargeBreakdownTranslation> localTranslations = new ArrayList <> ();

    for (LanguageType languageType : LocaleUtil.getAllLanguages()) {
      try {
        // Running under each language lets a locale-sensitive toString produce that language's
        // text.
        LocaleUtil.runAsCurrentLanguage(LocaleUtil.toLanguage(languageType), () -> {
          localTranslations.add(new ChargeBreakdownTranslation(languageType, categoryValue.toString()));
        });
      }
      catch (Exception e) {
        // Unchecked exceptions propagate unchanged, and checked ones are wrapped in a
        // RuntimeException.
        Throwables.throwIfUnchecked(e);
        throw new RuntimeException(e);
      }
    }

    // The copy is immutable, so getTranslations cannot be used to modify it.
    translations = ImmutableList.copyOf(localTranslations);
  }

  public ChargeBreakdownCriterion getCriterion() {
    return criterion;
  }

  public String getIdentifier() {
    return identifier;
  }

  public String getName() {
    return name;
  }

  public List <ChargeBreakdownTranslation> getTranslations() {
    return translations;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ChargeBreakdownCategory)) return false;
    ChargeBreakdownCategory that = (ChargeBreakdownCategory) o;
    // Criteria are matched by their code rather than object identity, and translations are
    // ignored.
    return criterion.getCode().equals(that.getCriterion().getCode()) &&
      identifier.equals(that.identifier) &&
      name.equals(that.name);
  }

  @Override
  public int hashCode() {
    // Uses the same three values as equals, so equal categories hash alike in MultiKey-based maps.
    return Objects.hash(criterion.getCode(), identifier, name);
  }

  @Override
  public int compareTo(@NotNull ChargeBreakdownCategory o) {
    // Example: with equal criteria, identifiers "A" and "B" order "A" first whatever the names,
    // and the name decides only when both match.
    int ret = this.criterion.compareTo(o.getCriterion());
    if (ret == 0) {
      ret = this.identifier.compareTo(o.identifier);
      if (ret == 0) {
        ret = this.name.compareTo(o.name);
      }
    }
    return ret;
  }

  @Override
  public String toString() {
    return "ChargeBreakdownCategory{" +
      "criterion=" + criterion +
      ", identifier='" + identifier + '\'' +
      ", name='" + name + '\'' +
      '}';
  }

}
