/*
 * Checks that starting the product model verifies the loaded patterns and reports one issue for
 * each defect. It also checks that the field metadata of a direct pattern maps the default and the
 * minimum onto its limits entries. setUp calls Model.start, so each test starts with an empty
 * model.
 */
package com.elnovio.pc.api.productmodel;

import static com.elnovio.pc.api.productmodel.Model.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.domain.productmodel.ProductModel;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.system.dependency.PCDependencies;

import gw.api.productmodel.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.Currency;

class ProductModelMetadataTest {
  @BeforeEach
  void setUp() {
    start();
  }

  @Test
  void theLoadedModelIsVerifiedWhenItStarts() {
    DirectCovTermPatternInternal limit = direct("Limit", "Limit", "money");
    // Two USD limits entries on one money term; the expected list holds two messages for this.
    limits(limit, Currency.TC_USD, "1", null, null);
    limits(limit, Currency.TC_USD, "2", null, null);
    // A term that is not money but has a currency on its limits.
    limits(direct("Ratio", "Ratio", "other"), Currency.TC_EUR, null, null, null);
    // A minimum of 10 above a maximum of 5, on a limits entry with no currency.
    limits(direct("Share", "Ratio", "Other"), null, "10", null, "5");
    // The zones give three issues: an unknown typelist, an unknown typefilter and a default that
    // is not a typecode.
    zone("Zone1", "NoSuchList", null, null);
    zone("Zone2", "TermZone", "Shut", null);
    zone("Zone4", "TermZone", null, "east");
    // "many" cannot become the Integer of the Units column.
    CovTermPattern.DEFAULT_VALUE.set(pattern(new GenericCovTermPatternInternal(), "Units", "Units"), "many");
    // NoTable is not registered, and d999 is not one of the options.
    OptionCovTermPatternInternal<?> ded = options("Ded", "NoTable", 100, 250);
    CovTermDefaultInternal dflt = new CovTermDefaultInternal();
    CovTermDefault.DEFAULT_VALUE.set(dflt, "d999");
    ChoiceCovTermPattern.DEFAULTS.add(ded, dflt);
    CovTermOptInternal d100 = (CovTermOptInternal) ded.getCovTermOpt("d100");
    // The code holds a space, and a currency is set on an option that is not money.
    CovTermOpt.OPTION_CODE.set(d100, "d 100");
    CovTermChoice.CURRENCY.set(d100, Currency.TC_USD);
    // One script does not parse, and the other gives a String instead of a boolean.
    CovTermChoice.AVAILABILITY_SCRIPT.set(d100, "covTerm.Clause +");
    CovTermChoice.AVAILABILITY_SCRIPT.set(ded.getCovTermOpt("d250"), "'yes'");

    ProductModel model = PCDependencies.getProductModel();
    // Verification runs when the model starts, after all the defects are in place.
    model.start();
    List<String> messages = model.getVerificationIssues().stream().map(ProductModelVerificationIssue::getMessage).toList();
    List<String> expectedMessages = List.of("Only one limits entry is allowed in single currency mode", "Two limits have the currency USD",
        "A term that is not money has one limits entry, with no currency", "The minimum 10 is above the maximum 5",
"There is no typelist NoSuchList",
        "The typefilter Shut is not a typefilter of TermZone",
        "The value east is not a typecode of TermZone", "The value many cannot be converted to java.lang.Integer",
        "The choice lookup table is missing", "The default d999 is not an option of the term", "A code may not hold spaces",
        "The option d 100 is not money and takes no currency", "The availability script is not valid: Cannot parse",
        "The availability script is not valid: the script gives a String");
    for (String expected : expectedMessages) {
      // Messages are matched by prefix, so any detail after the expected text is not checked.
      assertTrue(messages.stream().anyMatch(m -> m.startsWith(expected)), expected + " in " + messages);
    }
    // The count must match as well, so no defect may give an extra issue and no valid pattern may
    // give one.
    assertEquals(expectedMessages.size(), messages.size(), messages.toString());
  }

  @Test
  void initRegistersTheFieldsAndADirectTermsBoundsLiveInItsLimits() {
    DirectCovTermPatternInternal limit = direct("Limit", "Limit", "Other");
    assertTrue(ProductModelClassRegistry.instance().getInfo(DirectCovTermPatternInternal.class).getFields().contains(CovTermPattern.DEFAULT_VALUE));
    assertTrue(limit.getAllFields().containsAll(List.of(DirectCovTermPatternInternal.VALUE_TYPE, CovTermPattern.COVERAGE_COLUMN, CovTermPatternInternal.CODE_IDENTIFIER)));
    // A fresh pattern has none of its fields overridden.
    assertFalse(limit.getAllFields().stream().anyMatch(f -> limit.getOverriddenFields().containsKey(f)));

    limit.setFieldValue(CovTermPattern.DEFAULT_VALUE, "250.5");
    limit.setFieldValue(DirectCovTermPatternInternal.MIN_VAL, BigDecimal.TEN);
    // The default and the minimum set as fields land in one limits entry that gets created for
    // them.
    assertEquals(1, limit.getLimits().length);
    assertEquals(new BigDecimal("250.5"), ((CovTermLimitsInternal) limit.getLimits()[0]).getDefaultValue());
    assertEquals(BigDecimal.TEN, limit.getMinVal(null));
    // The raw default keeps the text as it was set, while the limits entry holds the decimal.
    assertEquals("250.5", limit.getDefaultValueRaw());
    String dflt = limit.getFieldValue(CovTermPattern.DEFAULT_VALUE);
    assertEquals("250.5", dflt);
    // The default of a direct term must parse as a number.
    assertThrows(IllegalArgumentException.class, () -> limit.setFieldValue(CovTermPattern.DEFAULT_VALUE, "lots"));
    limits(limit, null, null, null, null);
    // With two limits entries it is unclear which one the maximum field means, so reading it
    // throws.
    assertThrows(IllegalStateException.class, () -> limit.getFieldValue(DirectCovTermPatternInternal.MAX_VAL));
  }

  /**
   * Makes a typekey pattern on the Zone column, with the given typelist, typefilter and default.
   */
  private static void zone(String code, String typelist, String filter, String dflt) {
    TypekeyCovTermPatternInternal zone = pattern(new TypekeyCovTermPatternInternal(), code, "Zone");
    TypekeyCovTermPatternInternal.TYPELIST.set(zone, typelist);
    TypekeyCovTermPatternInternal.TYPEFILTER.set(zone, filter);
    CovTermPattern.DEFAULT_VALUE.set(zone, dflt);
  }
}
