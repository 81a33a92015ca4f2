package com.elnovio.pc.api.productmodel;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.api.domain.covterm.DateTimeCovTermInternal;
import com.elnovio.pc.api.domain.covterm.DirectCovTermInternal;

import gw.api.domain.covterm.DirectCovTerm;
import gw.api.domain.covterm.GenericCovTerm;
import gw.api.domain.covterm.OptionCovTerm;
import gw.api.domain.covterm.TypekeyCovTerm;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDRuleType;
import typekey.Currency;
import typekey.InstalledRuleValueType;
import typekey.Jurisdiction;
import typekey.TermZone;

@SuppressWarnings({"unchecked", "rawtypes"})
class CovTermValueTest {
  private TermCov clause;

  @BeforeEach
  void setUp() {
    start();
    clause = clause(LINE, offering(Map.of()), Jurisdiction.TC_CA);
  }

  @Test
  void directTermsKeepTheirValueInTheColumnRoundedToItsScale() {
    DirectCovTerm limit = (DirectCovTerm) clause.getCovTerm(direct("Limit", "Limit", "money"));
    DirectCovTerm ratio = (DirectCovTerm) clause.getCovTerm(direct("Ratio", "Ratio", "Other"));
    limit.setValue(new BigDecimal("1.125"));
    assertEquals(new BigDecimal("1.13"), clause.getLimit(), "money rounds by the currency's mode to the column's scale");
    ratio.setValue(new BigDecimal("1.23455"));
    assertEquals(new BigDecimal("1.2346"), clause.getRatio());
    ratio.setValueFromString("2.00005");
    assertEquals("2.0000", ratio.getValueAsString(), "half even to four places when the column has no scale");
    ratio.setValueFromString(null);
    assertNull(clause.getRatio());
    assertThrows(NumberFormatException.class, () -> ratio.setValueFromString("lots"));
  }

  @Test
  void directValuesOutsideTheBoundsGetAMessage() {
    DirectCovTermPatternInternal pattern = direct("Limit", "Limit", "money");
    limits(pattern, Currency.TC_USD, "100", null, "1000");
    DirectCovTermInternal limit = (DirectCovTermInternal) clause.getCovTerm(pattern);
    assertTrue(limit.validateValueInRange(new BigDecimal("50")).startsWith("The coverage term Limit term must be at least"));
    assertTrue(limit.validateValueInRange(new BigDecimal("1500")).startsWith("The coverage term Limit term must be at most"));
    assertNull(limit.validateValueInRange(new BigDecimal("1000")));
    assertTrue(DirectCovTermInternal.valueBelowMinimum(pattern, new BigDecimal("99"), null));
    install(LINE, e -> rule(e, APDRuleType.TC_MAX, "Limit", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(new BigDecimal("900")));
    assertNotNull(limit.validateValueInRange(new BigDecimal("950")), "the rules' maximum wins over the model's");
    assertFalse(DirectCovTermInternal.valueAboveMaximum(pattern, new BigDecimal("950"), null), "the static check has no term, so no rules");
  }

  @Test
  void optionTermsKeepThePublicIdOfTheirOption() {
    OptionCovTermPatternInternal<?> ded = options("Ded", "DedTable", 100, 250);
    OptionCovTerm term = (OptionCovTerm) clause.getCovTerm(ded);
    term.setValueFromString("d250");
    assertEquals("pm:d250", clause.getDeductible());
    assertEquals(new BigDecimal("250"), term.getValue());
    assertEquals("d250", term.getValueAsString());
    assertEquals("d250", term.getDisplayValue());
    term.setValueFromString("d999");
    assertNull(clause.getDeductible());
    assertEquals("", term.getDisplayValue());
    var other = options("Other", "DedTable", 100);
    assertThrows(IllegalArgumentException.class, () -> term.setOptionValue(other.getCovTermOpt("d100")));

    install(LINE, e -> rule(e, APDRuleType.TC_MIN, "Ded", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(new BigDecimal("200")));
    assertEquals("The coverage term Ded term must be at least 200", term.validateValueInRange(new BigDecimal("100")));
    assertNull(term.validateValueInRange(new BigDecimal("250")));
    assertNull(term.getMaxVal());
  }

  @Test
  void typekeyTermsKeepTheCodeOfTheirTypecode() {
    TypekeyCovTermPatternInternal zone = pattern(new TypekeyCovTermPatternInternal(), "Zone", "Zone");
    TypekeyCovTermPatternInternal.TYPELIST.set(zone, "TermZone");
    TypekeyCovTerm term = (TypekeyCovTerm) clause.getCovTerm(zone);
    term.setValue(TermZone.TC_SOUTH);
    assertEquals("south", clause.getZone());
    assertSame(TermZone.TC_SOUTH, term.getValue());
    assertEquals("South", term.getDisplayValue());
    term.setValueFromString("north");
    assertEquals("north", term.getValueAsString());
    assertThrows(IllegalArgumentException.class, () -> term.setValue(Jurisdiction.TC_CA));
  }

  @Test
  void dateAndGenericTermsConvertTheirTextAndDatesAreBoundedByTheRules() {
    DateTimeCovTermInternal start = (DateTimeCovTermInternal) clause.getCovTerm(pattern(new GenericCovTermPatternInternal(), "StartDate", "StartDate"));
    start.setValueFromString("2024-03-01");
    assertEquals(day(2024, 3, 1), clause.getStartDate());
    assertEquals("2024-03-01 00:00:00.000", start.getValueAsString());
    start.setValueFromString("soon");
    assertNull(clause.getStartDate());
    GenericCovTerm units = (GenericCovTerm) clause.getCovTerm(pattern(new GenericCovTermPatternInternal(), "Units", "Units"));
    units.setValueFromString("12");
    assertEquals(12, clause.getUnits());
    assertEquals("12", units.getValueAsString());

    assertNull(start.validateValueInRange(day(2020, 1, 1)));
    install(LINE, e -> {
      rule(e, APDRuleType.TC_MIN, "StartDate", InstalledRuleValueType.TC_DATE).setDefaultDateValue(day(2024, 2, 1));
      rule(e, APDRuleType.TC_MAX, "StartDate", InstalledRuleValueType.TC_DATE).setDefaultDateValue(day(2024, 12, 31));
    });
    assertEquals(day(2024, 2, 1), start.getMinVal());
    assertTrue(start.validateValueInRange(day(2024, 1, 15)).startsWith("The coverage term StartDate term must be on or after"));
    assertTrue(start.validateValueInRange(day(2025, 1, 15)).startsWith("The coverage term StartDate term must be on or before"));
    assertNull(start.validateValueInRange(day(2024, 6, 1)));
  }
}
