/*
 * Checks how cov term patterns derive their defaults, minimums, maximums and available choices. An
 * offering selection comes first, then the rules of an installed edition for the line, then the
 * model's own values. Each test calls Model.start, builds patterns and a USD clause in CA with the
 * Model helpers, and asserts once before and once after install commits rules for the line. Bounds
 * asked for without a term skip the rules.
 */
package com.elnovio.pc.api.productmodel;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.lookuptables.LookupTable;

import gw.api.domain.covterm.CovTerm;
import gw.api.domain.covterm.OptionCovTerm;
import gw.api.productmodel.*;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.*;

class CovTermPatternTest {
  /**
   * The components are named after the getters, so the record's accessors implement
   * DirectCovTermSelection directly.
   */
  record DirectSel(String getDefaultValue, BigDecimal getMinVal, BigDecimal getMaxVal) implements DirectCovTermSelection {
  }

  @BeforeEach
  void setUp() {
    start();
  }

  @Test
  void directDefaultAndBoundsComeFromTheOfferingThenTheRulesThenTheModel() {
    DirectCovTermPatternInternal limit = direct("Limit", "Limit", "money");
    // In USD the model has minimum 100, default 500 and maximum 1000.
    limits(limit, Currency.TC_USD, "100", "500", "1000");
    CovTerm term = clause(LINE, null, Jurisdiction.TC_CA).getCovTerm(limit);
    assertEquals(dec("500"), limit.getDefaultValueObject(null, term));
    assertEquals(dec("1000"), limit.getMaxVal(null));
    // These rules replace the default with 700 and the minimum with 200 once a term is given.
    install(LINE, e -> {
      rule(e, APDRuleType.TC_DEFAULT, "Limit", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("700"));
      rule(e, APDRuleType.TC_MIN, "Limit", InstalledRuleValueType.TC_DECIMAL).setDefaultDecimalValue(dec("200"));
    });
    assertEquals(dec("700"), limit.getDefaultValueObject(null, term));
    assertEquals(dec("200"), limit.getMinVal(term, null, Currency.TC_USD));
    assertEquals(dec("100"), limit.getMinVal(null, Currency.TC_USD), "without a term the rules are skipped");
    Offering offering = offering(Map.of("pm:Limit", new DirectSel("1000.125", dec("300"), null)));
    // 1000.125 sits exactly halfway at the column's scale of 2, and half even keeps the even digit
    // 2, so the result is 1000.12.
    assertEquals(dec("1000.12"), limit.getDefaultValueObject(offering, term), "half even to the column's scale");
    assertEquals(dec("300"), limit.getMinVal(term, offering, Currency.TC_USD));
    // The offering's maximum is null and no rule sets one, so the model's 1000 applies.
    assertEquals(dec("1000"), limit.getMaxVal(term, offering, Currency.TC_USD));
  }

  @Test
  void typekeyAndGenericDefaultsTakeTheRulesValueAsTheRuleHoldsIt() {
    TypekeyCovTermPatternInternal zone = pattern(new TypekeyCovTermPatternInternal(), "Zone", "Zone");
    TypekeyCovTermPatternInternal.TYPELIST.set(zone, "TermZone");
    CovTermPattern.DEFAULT_VALUE.set(zone, "north");
    GenericCovTermPatternInternal units = pattern(new GenericCovTermPatternInternal(), "Units", "Units");
    CovTermPattern.DEFAULT_VALUE.set(units, "3");
    TermCov clause = clause(LINE, null, Jurisdiction.TC_CA);
    // With no rule in place, the typekey default comes back as the raw code "north". The generic
    // default "3" is converted to the Units column's Integer 3.
    assertEquals("north", zone.getDefaultValueObject(null, clause.getCovTerm(zone)));
    assertEquals(3, units.getDefaultValueObject(null, clause.getCovTerm(units)));
    // The offering's selection text "4" is converted as well, and it beats the model's "3".
    assertEquals(4, units.getDefaultValueObject(offering(Map.of("pm:Units", (GenericCovTermSelection) () -> "4")), clause.getCovTerm(units)));
    install(LINE, e -> {
      var r = rule(e, APDRuleType.TC_DEFAULT, "Zone", InstalledRuleValueType.TC_TYPEKEY);
      r.setDefaultTypelist("TermZone");
      r.setDefaultTypekeyValue("south");
      rule(e, APDRuleType.TC_DEFAULT, "Units", InstalledRuleValueType.TC_INTEGER).setDefaultIntegerValue(7);
    });
    // A typekey rule gives a real TermZone typekey rather than a code string.
    assertEquals(TermZone.TC_SOUTH, zone.getDefaultValueObject(null, clause.getCovTerm(zone)));
    assertEquals(7, units.getDefaultValueObject(null, clause.getCovTerm(units)));
    // Writes the derived default into the clause, and the Zone column stores its code.
    zone.resetCovTermValue(clause);
    assertEquals("south", clause.getZone());
  }

  @Test
  void choicesAreFilteredByTheLookupTableOfferingRulesScriptAndGrandfathering() {
    OptionCovTermPatternInternal<?> ded = options("Ded", "DedTable", 100, 250, 500);
    LookupTable table = table("DedTable");
    // d100's row has no limits. d250's row holds only in CA. The later assertions show that d500's
    // row stops applying after 2025-01-01.
    table.addRow("d100", null, null, null);
    table.addRow("d250", Jurisdiction.TC_CA, null, null);
    table.addRow("d500", null, null, day(2025, 1, 1));
    TermCov clause = clause(LINE, null, Jurisdiction.TC_CA);
    OptionCovTerm<?> term = (OptionCovTerm<?>) clause.getCovTerm(ded);
    assertEquals(List.of("d100", "d250", "d500"), codes(ded.getAvailableValues(term)));
    // With the state changed to NY and the reference date in 2025, d250 fails on state and d500
    // fails on date.
    clause.getOwningCoverable().setCoverableState(Jurisdiction.TC_NY);
    clause.setReferenceDate(day(2025, 6, 1));
    assertEquals(List.of("d100"), codes(ded.getAvailableValues(term)));
    // Once the term holds d500, that option is judged by its rows on the period start, 2024-01-01,
    // so it stays available.
    term.setValueFromString("d500");
    assertEquals(List.of("d100", "d500"), codes(ded.getAvailableValues(term)), "the held option stays by its rows on the period start");

    CovTermOptInternal d100 = (CovTermOptInternal) ded.getCovTermOpt("d100");
    var context = ded.getChoiceAvailabilityContext(term);
    // The availability script sees the coverable and the term, and the coverable is now in NY, so
    // the option is unavailable.
    CovTermChoice.AVAILABILITY_SCRIPT.set(d100, "coverable.CoverableState == typekey.Jurisdiction.TC_CA");
    assertFalse(d100.isAvailable(context, term));
    CovTermChoice.AVAILABILITY_SCRIPT.set(d100, "covTerm.Clause.Currency.Code == 'usd'");
    assertTrue(d100.isAvailable(context, term));
    // An inactive option is unavailable even when its script holds.
    ActivatableProductModelClass.ACTIVE.set(d100, false);
    assertFalse(d100.isAvailable(context, term));
    ActivatableProductModelClass.ACTIVE.set(d100, true);
    // The offering can switch off an option through a CovTermChoiceSelection keyed by its public
    // ID. It is cleared afterwards so the later checks do not depend on it.
    clause.getBranch().setOffering(offering(Map.of("pm:d100", (CovTermChoiceSelection) () -> false)));
    assertFalse(d100.isAvailable(context, term));
    clause.getBranch().setOffering(null);
    // This existence rule is installed only for OtherLine, so the clause on TermLine keeps d100.
    install("OtherLine", e -> rule(e, APDRuleType.TC_EXISTENCE, "d100", null).setDefaultExistence(APDDataExistenceType.TC_UNAVAILABLE));
    TermCov other = clause("OtherLine", null, Jurisdiction.TC_NY);
    assertFalse(d100.isAvailableByLine(context, term, other.getOwningCoverable().getPolicyLine()), "by the rules of the line asked about");
    assertFalse(d100.isAvailable(context, other.getCovTerm(ded)));
    assertTrue(d100.isAvailable(context, term));
  }

  @Test
  void choiceDefaultsComeFromTheOfferingThenTheRulesThenTheModelsEntryForTheCurrency() {
    OptionCovTermPatternInternal<?> ded = options("Ded", "DedTable", 100, 250);
    // Two default entries: USD maps to d100, and no currency maps to d250.
    for (Currency currency : new Currency[]{Currency.TC_USD, null}) {
      CovTermDefaultInternal dflt = new CovTermDefaultInternal();
      CovTermDefault.DEFAULT_VALUE.set(dflt, currency == null ? "d250" : "d100");
      CovTermDefault.CURRENCY.set(dflt, currency);
      ChoiceCovTermPattern.DEFAULTS.add(ded, dflt);
    }
    CovTerm term = clause(LINE, null, Jurisdiction.TC_CA).getCovTerm(ded);
    // The Deductible pattern's value type is Other, not money, so the currency of the clause is
    // ignored.
    assertEquals("d250", ded.getDefaultValue(null, term), "a term that is not money takes the entry without a currency");
    assertEquals("pm:d250", ((CovTermOptInternal) ded.getDefaultValueObject(null, term)).getPublicID());
    install(LINE, e -> rule(e, APDRuleType.TC_DEFAULT, "Ded", InstalledRuleValueType.TC_STRING).setDefaultStringValue("d100"));
    assertEquals("d100", ded.getDefaultValue(null, term));
    // An offering selection beats the rule's d100.
    assertEquals("d250", ded.getDefaultValue(offering(Map.of("pm:Ded", (GenericCovTermSelection) () -> "d250")), term));
    assertTrue(ChoiceCovTermPatternInternal.isChoiceTerm("OptionCovTermPattern"));
  }

  /**
   * Lists the code identifiers of the choices in the order given, so the assertions also check
   * order.
   */
  private static List<String> codes(List<? extends CovTermChoice> choices) {
    return choices.stream().map(CovTermChoice::getCodeIdentifier).toList();
  }
}
