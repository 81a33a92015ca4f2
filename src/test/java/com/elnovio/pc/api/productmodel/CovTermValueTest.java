/*
 * Checks how each kind of cov term writes text and values into its clause column and reads them
 * back. It covers rounding to the column's scale, text conversion, the public IDs of options, and
 * range checks against the model limits and the installed rules. setUp gives each test a fresh
 * store and a USD clause in CA on LINE.
 */
package com.elnovio.pc.api.productmodel;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.api.domain.covterm.DateTimeCovTermInternal;
import com.elnovio.pc.api.domain.covterm.DirectCovTermInternal;

import gw.api.domain.covterm.*;
import gw.api.productmodel.CovTermPattern;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.*;

/**
 * The option and direct terms are used as raw types.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class CovTermValueTest {
  private TermCov clause;

  @BeforeEach
  void setUp() {
    start();
    clause = clause(LINE, null, Jurisdiction.TC_CA);
  }

  @Test
  void directTermsAreRoundedToTheColumnsScaleAndCheckedAgainstTheirBounds() {
    DirectCovTermPatternInternal pattern = direct("Limit", "Limit", "money");
    // Minimum 100, no default, maximum 1000, in USD.
    limits(pattern, Currency.TC_USD, "100", null, "1000");
    DirectCovTermInternal limit = (DirectCovTermInternal) clause.getCovTerm(pattern);
    DirectCovTerm ratio = (DirectCovTerm) clause.getCovTerm(direct("Ratio", "Ratio", "other"));
    limit.setValue(dec("1.125"));
    // The result is 1.13, not the 1.12 that half even would give, because Limit is money and
    // rounds by the currency's mode to scale 2.
    assertEquals(dec("1.13"), clause.getLimit(), "money rounds by the currency's mode to the column's scale");
    ratio.setValueFromString("2.00005");
    // Ratio has no scale on its getter. 2.00005 is halfway at four places, and half even keeps the
    // 0, which gives 2.0000.
    assertEquals("2.0000", ratio.getValueAsString(), "half even to four places when the column has no scale");
    // Null text clears the column.
    ratio.setValueFromString(null);
    assertNull(clause.getRatio());
    // Text that is not a number throws for a direct term; it does not clear the value.
    assertThrows(NumberFormatException.class, () -> ratio.setValueFromString("lots"));

    assertTrue(limit.validateValueInRange(dec("50")).startsWith("The coverage term Limit term must be at least"));
    assertTrue(limit.validateValueInRange(dec("1500")).startsWith("The coverage term Limit term must be at most"));
    // The bounds are inclusive: exactly 1000 passes.
    assertNull(limit.validateValueInRange(dec("1000")));
    install(LINE, e -> rule(e, APDRuleType.TC_MAX, "Limit", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("900")));
    assertNotNull(limit.validateValueInRange(dec("950")), "the rules' maximum wins over the model's");
    // The static check uses only the model's maximum of 1000, so 950 is not above it.
    assertFalse(DirectCovTermInternal.valueAboveMaximum(pattern, dec("950"), null), "the static check has no term, so no rules");
  }

  @Test
  void optionTermsKeepThePublicIdOfTheirOption() {
    OptionCovTermPatternInternal<?> ded = options("Ded", "DedTable", 100, 250);
    OptionCovTerm term = (OptionCovTerm) clause.getCovTerm(ded);
    term.setValueFromString("d250");
    // The column stores the option's public ID, while getValue gives the option's number and the
    // string form gives its code.
    assertEquals("pm:d250", clause.getDeductible());
    assertEquals(dec("250"), term.getValue());
    assertEquals("d250", term.getValueAsString());
    assertEquals("d250", term.getDisplayValue());
    // An unknown code clears the column and leaves an empty display value.
    term.setValueFromString("d999");
    assertNull(clause.getDeductible());
    assertEquals("", term.getDisplayValue());
    var other = options("Other", "DedTable", 100);
    // An option that belongs to another pattern is rejected.
    assertThrows(IllegalArgumentException.class, () -> term.setOptionValue(other.getCovTermOpt("d100")));

    install(LINE, e -> rule(e, APDRuleType.TC_MIN, "Ded", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("200")));
    // A decimal minimum rule also bounds an option term by the option values.
    assertEquals("The coverage term Ded term must be at least 200", term.validateValueInRange(dec("100")));
    assertNull(term.validateValueInRange(dec("250")));
    // No rule or model value sets a maximum, so it is null.
    assertNull(term.getMaxVal());
  }

  @Test
  void dateAndGenericTermsConvertTheirTextAndDatesAreBoundedByTheRules() {
    // A generic pattern on the StartDate column yields a DateTimeCovTermInternal.
    DateTimeCovTermInternal start = (DateTimeCovTermInternal) clause.getCovTerm(pattern(new GenericCovTermPatternInternal(), "StartDate", "StartDate"));
    start.setValueFromString("2024-03-01");
    assertEquals(day(2024, 3, 1), clause.getStartDate());
    assertEquals("2024-03-01 00:00:00.000", start.getValueAsString());
    // Text that is not a date clears the value instead of throwing.
    start.setValueFromString("soon");
    assertNull(clause.getStartDate());
    GenericCovTerm units = (GenericCovTerm) clause.getCovTerm(pattern(new GenericCovTermPatternInternal(), "Units", "Units"));
    units.setValueFromString("12");
    assertEquals(12, clause.getUnits());
    assertEquals("12", units.getValueAsString());

    // Before any rule exists, a date term has no bounds.
    assertNull(start.validateValueInRange(day(2020, 1, 1)));
    install(LINE, e -> {
      rule(e, APDRuleType.TC_MIN, "StartDate", InstalledRuleValueType.TC_DATE).setDefaultDateValue(day(2024, 2, 1));
      rule(e, APDRuleType.TC_MAX, "StartDate", InstalledRuleValueType.TC_DATE).setDefaultDateValue(day(2024, 12, 31));
    });
    assertEquals(day(2024, 2, 1), start.getMinVal());
    assertTrue(start.validateValueInRange(day(2024, 1, 15)).startsWith("The coverage term StartDate term must be on or after"));
    // The date messages say "on or after" and "on or before" in place of "at least" and "at most".
    assertTrue(start.validateValueInRange(day(2025, 1, 15)).startsWith("The coverage term StartDate term must be on or before"));
    assertNull(start.validateValueInRange(day(2024, 6, 1)));
  }

  @Test
  void dateTextConvertsAsADateTermReadsIt() {
    GenericCovTermPatternInternal pattern = pattern(new GenericCovTermPatternInternal(), "StartDate", "StartDate");
    // A default given as text is converted the way a date term reads it, so verify reports
    // nothing.
    CovTermPattern.DEFAULT_VALUE.set(pattern, "2024-05-01");
    DateTimeCovTermInternal start = (DateTimeCovTermInternal) clause.getCovTerm(pattern);
    assertEquals(day(2024, 5, 1), pattern.getDefaultValueObject(null, start));
    assertEquals(List.of(), pattern.verify());
    // A minimum rule held as a string is converted to a date as well.
    install(LINE, e -> rule(e, APDRuleType.TC_MIN, "StartDate", InstalledRuleValueType.TC_STRING).setDefaultStringValue("2024-04-01"));
    assertEquals(day(2024, 4, 1), start.getMinVal());
    CovTermPattern.DEFAULT_VALUE.set(pattern, "soon");
    // Text that is not a date makes verify report exactly one issue.
    assertEquals(1, pattern.verify().size());
  }
}
