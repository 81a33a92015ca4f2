/*
 * Checks ProductEditionService's rule evaluation against editions installed through Editions. The
 * tests show how the edition is chosen: only active editions of the same line whose effective date
 * is on or before the period start. They also show that a later edition keeps rules from an
 * earlier one. Value rules are expected to take the first element in sequence whose condition
 * holds, or else the rule's own value. Each of the four key kinds builds an id that matches the
 * rule strings. Clause hierarchy and condition targets are expected to answer the sub-clause and
 * dependent queries.
 */
package gw.api.productedition;

import static gw.api.productedition.Editions.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.InstalledRule;
import entity.PolicyLine;

import gw.lang.reflect.IPropertyInfo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDRuleType;
import typekey.AvailabilityType;
import typekey.EditionStatus;
import typekey.ExistenceType;
import typekey.InstalledRuleValueType;

class ProductEditionServiceTest {
  private final ProductEditionService service = ProductEditionService.getInstance();

  @BeforeEach
  void setUp() {
    start();
  }

  private static ProductEditionKey key(String id) {
    // A key needs only its identifier, so a lambda returning the id is enough.
    return () -> id;
  }

  @Test
  void editionsLoadPerLineAndBuildOnThePreviousOne() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      existence(e, "CovA", APDDataExistenceType.TC_HIDDEN);
      existence(e, "CovB", APDDataExistenceType.TC_UNAVAILABLE);
    });
    // The 2022 edition changes only CovA, so CovB's rule must come from the 2020 edition.
    install(LINE, day(2022, 1, 1), EditionStatus.TC_ACTIVE, e -> existence(e, "CovA", APDDataExistenceType.TC_REQUIRED));
    // A draft edition, which the 2021-06-01 period is expected to skip in favour of the 2020 one.
    install(LINE, day(2021, 1, 1), EditionStatus.TC_DRAFT, e -> existence(e, "CovA", APDDataExistenceType.TC_SUGGESTED));
    install("BOPLine", day(2000, 1, 1), EditionStatus.TC_ACTIVE, e -> existence(e, "CovA", APDDataExistenceType.TC_SUGGESTED));

    PolicyLine before = coverable(LINE, day(2019, 6, 1)).getPolicyLine();
    // 2019-06-01 comes before every PALine edition, so no rules are found.
    assertFalse(service.evaluateVisibilityRules(before, before, key("CovA")).rulesFound());

    PolicyLine first = coverable(LINE, day(2021, 6, 1)).getPolicyLine();
    assertEquals(false, service.evaluateVisibilityRules(first, first, key("CovA")).getResult());
    // On the 2020 edition, hidden CovA is expected to be invisible and, as existence, Electable.
    assertEquals(ExistenceType.TC_ELECTABLE, service.evaluateExistenceRules(first, first, key("CovA")).getResult());

    PolicyLine later = coverable(LINE, day(2022, 1, 1)).getPolicyLine();
    assertEquals(true, service.evaluateVisibilityRules(later, later, key("CovA")).getResult());
    assertEquals(true, service.evaluateEditabilityRules(later, later, key("CovA")).getResult());
    assertEquals(ExistenceType.TC_REQUIRED, service.evaluateExistenceRules(later, later, key("CovA")).getResult());
    // CovB stays unavailable in 2022, carried forward from the 2020 edition.
    assertEquals(AvailabilityType.TC_UNAVAILABLE, service.evaluateAvailabilityRules(later, later, key("CovB")).getResult());
    assertFalse(service.evaluateExistenceRules(later, later, key("CovC")).rulesFound());
  }

  @Test
  void theFinderRebuildsWhenEditionsChange() {
    PolicyLine line = coverable(LINE, day(2023, 1, 1)).getPolicyLine();
    // With no editions installed, the finder returns its shared empty edition.
    assertSame(DatabaseProductEditionFinder.EMPTY_EDITION, com.elnovio.pc.system.dependency.PCDependencies.getProductEditionFinder().findApplicableProductEdition(line, line));
    install(LINE, null, EditionStatus.TC_ACTIVE, e -> existence(e, "CovA", APDDataExistenceType.TC_HIDDEN));
    // The edition installed with no effective date takes effect at once, without restarting the
    // finder.
    assertEquals(false, service.evaluateVisibilityRules(line, line, key("CovA")).getResult());
  }

  @Test
  void requiredLevelsFollowTheLatestExistenceRule() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      InstalledRule r = existence(e, "CovA", APDDataExistenceType.TC_CAPTUREDQUOTE);
      // The condition holds for a PALine line, so bind becomes required while quote, at the
      // default level, does not. No rule answers for issue.
      element(r, 1, "PolicyLine.PatternCode == 'PALine'", APDDataExistenceType.TC_CAPTUREDBIND);
    });
    install(LINE, day(2022, 1, 1), EditionStatus.TC_ACTIVE, e -> existence(e, "CovA", APDDataExistenceType.TC_CAPTURED));

    PolicyLine first = coverable(LINE, day(2021, 1, 1)).getPolicyLine();
    assertEquals(false, service.evaluateRequiredForQuoteRules(first, first, key("CovA")).getResult());
    assertEquals(true, service.evaluateRequiredForBindRules(first, first, key("CovA")).getResult());
    assertEquals(false, service.evaluateRequiredForIssueRules(first, first, key("CovA")).rulesFound());

    PolicyLine later = coverable(LINE, day(2022, 1, 1)).getPolicyLine();
    // The 2022 rule is plain Captured, so neither the quote nor the bind rule is found.
    assertFalse(service.evaluateRequiredForQuoteRules(later, later, key("CovA")).rulesFound());
    assertFalse(service.evaluateRequiredForBindRules(later, later, key("CovA")).rulesFound());
  }

  @Test
  void valueRulesPickTheFirstMatchingElementInSequenceElseTheDefault() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      InstalledRule dflt = rule(e, APDRuleType.TC_DEFAULT, "PolicyLine.Limit");
      dflt.setValueType(InstalledRuleValueType.TC_INTEGER);
      dflt.setDefaultIntegerValue(1);
      // Elements are added in sequence order 3, 2, 1. The expected result, 10, comes from sequence
      // 1, so order follows sequence, not insertion.
      element(dflt, 3, "PolicyLine.PatternCode == 'PALine'", null).setDefaultIntegerValue(30);
      element(dflt, 2, "PolicyLine.Branch.PeriodStart < PolicyLine.Branch.EffectiveDate", null).setDefaultIntegerValue(20);
      element(dflt, 1, "PolicyLine.Branch.PeriodStart != null", null).setDefaultIntegerValue(10);
      InstalledRule max = rule(e, APDRuleType.TC_MAX, "PolicyLine.Limit");
      max.setValueType(InstalledRuleValueType.TC_INTEGER);
      // The maximum is computed from the script, max(3, 7) = 7.
      max.setDefaultValueScript(APDCalculatedValuesConfig.createGosuExpression(typekey.APDFunctionType.TC_MAX, java.util.List.of("3", "7")));
      InstalledRule min = rule(e, APDRuleType.TC_MIN, "PolicyLine.Limit");
      min.setValueType(InstalledRuleValueType.TC_INTEGER);
      min.setDefaultIntegerValue(2);
      // This condition is false for PALine, so the minimum falls back to the rule's own 2.
      element(min, 1, "PolicyLine.PatternCode == 'Other'", null).setDefaultIntegerValue(5);
      // A tag rule on the same id must not disturb the value rules.
      rule(e, APDRuleType.TC_TAG, "PolicyLine.Limit");
    });
    PolicyLine line = coverable(LINE, day(2021, 1, 1)).getPolicyLine();
    ProductEditionKey limit = key("PolicyLine.Limit");
    assertEquals(10, service.evaluateDefaultValueRules(line, line, limit).getResult());
    assertEquals(7, service.<Integer>evaluateMaxValueRules(line, line, limit).getResult());
    assertEquals(2, service.<Integer>evaluateMinValueRules(line, line, limit).getResult());
  }

  @Test
  void theFourKeyKindsNameTheirRules() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      // One id for each key kind: a clause code, type.property, type.property.typecode and
      // term.typecode.
      for (String id : new String[]{"CovA", "Cov.Limit", "Cov.Kind.Suggested", "CovATerm.Suggested"}) {
        element(existence(e, id, APDDataExistenceType.TC_AVAILABLE), 1, "Cov.Limit > 10", APDDataExistenceType.TC_UNAVAILABLE);
      }
    });
    Editions.Cov cov = coverable(LINE, day(2020, 1, 1));
    cov.setLimit(20);
    IPropertyInfo limit = cov.getIntrinsicType().getTypeInfo().getProperty("Limit");
    IPropertyInfo kind = cov.getIntrinsicType().getTypeInfo().getProperty("Kind");
    for (ProductEditionKey k : new ProductEditionKey[]{new ProductModelClassProductEditionKey(pattern("CovA")),
        new PropertyProductEditionKey(cov, limit), new TypekeyPropertyValueProductEditionKey(cov, kind, ExistenceType.TC_SUGGESTED),
        new TypekeyCovTermValueProductEditionKey(termPattern("CovATerm"), ExistenceType.TC_SUGGESTED)}) {
      // Limit is 20, which is over 10, so every key is expected unavailable. The id is passed as
      // the failure message.
      assertEquals(AvailabilityType.TC_UNAVAILABLE, service.evaluateAvailabilityRules(cov.getPolicyLine(), cov, k).getResult(), k.getIdentifier());
    }
    cov.setLimit(5);
    // At Limit 5 the element no longer applies, and the default Available is returned.
    assertEquals(AvailabilityType.TC_AVAILABLE, service.evaluateAvailabilityRules(cov.getPolicyLine(), cov, new PropertyProductEditionKey(cov, limit)).getResult());
    // A property key needs a property and is rejected without one.
    assertThrows(IllegalArgumentException.class, () -> new PropertyProductEditionKey(cov, null));
  }

  @Test
  void clauseHierarchyAndDependents() {
    Editions.Pattern parent = pattern("CovA");
    Editions.Pattern child = pattern("CovA1");
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      subClause(e, "CovA1", "CovA");
      InstalledRule r = existence(e, "CovB", APDDataExistenceType.TC_OPTIONAL);
      // Condition targets are comma separated, so both CovC and CovD count as targets.
      element(r, 1, "true", APDDataExistenceType.TC_REQUIRED).setConditionTargets("CovC,CovD");
    });
    Editions.Cov cov = coverable(LINE, day(2020, 1, 1));
    PolicyLine line = cov.getPolicyLine();
    assertTrue(service.isTopLevelClause(line, cov, key("CovA")));
    assertFalse(service.isTopLevelClause(line, cov, key("CovA1")));
    // getParentClause is expected to return the very pattern registered by pattern, not a copy.
    assertSame(parent, service.getParentClause(line, cov, key("CovA1")));
    assertNull(service.getParentClause(line, cov, key("CovA")));
    assertTrue(service.hasSubClauses(line, cov, key("CovA")));
    assertArrayEquals(new Object[]{child}, service.getSubClauses(line, cov, key("CovA")));
    assertTrue(service.hasDependents(line, cov, key("CovA")));
    assertTrue(service.hasDependents(line, cov, key("CovD")));
    // CovB owns the rule, but it is not one of its targets, so it is expected to have no
    // dependents.
    assertFalse(service.hasDependents(line, cov, key("CovB")));
  }
}
