/*
 * Checks the UI-side rule helpers against editions installed through Editions. Each test starts
 * from a fresh store with a started edition finder. It uses one coverable on PALine whose period
 * starts on 2021-01-01, so any edition installed for 2020 applies to it. limit and kind are the
 * Limit and Kind property infos of Cov. The rule ids name them as "Cov.Limit" and "Cov.Kind", and
 * a typekey value as "Cov.Kind.Suggested". The tests cover visibility and editability, min and max
 * checks, typekey filtering, default values, clause hierarchy, dependents and calculated values.
 */
package gw.api.productedition;

import static gw.api.productedition.Editions.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.InstalledRule;
import entity.PolicyLine;

import gw.api.productedition.field.BooleanSyncableField;
import gw.api.productedition.field.IntegerSyncableField;
import gw.api.productedition.field.TypeKeySyncableField;
import gw.api.productmodel.ClausePattern;
import gw.api.productmodel.ProductModelClass;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFunctionType;
import typekey.APDRuleType;
import typekey.EditionStatus;
import typekey.ExistenceType;
import typekey.InstalledRuleValueType;

class APDRulesHelpersTest {
  private Cov cov;
  private PolicyLine line;
  /**
   * Field initializers read only the type system, so they can run before setUp starts the
   * services.
   */
  private final IPropertyInfo limit = prop("Limit");
  private final IPropertyInfo kind = prop("Kind");

  private static IPropertyInfo prop(String name) {
    return TypeSystem.get(Cov.class).getTypeInfo().getProperty(name);
  }

  @BeforeEach
  void setUp() {
    start();
    cov = coverable(LINE, day(2021, 1, 1));
    line = cov.getPolicyLine();
  }

  /**
   * Builds an integer-valued rule, as min, max and default rules need a value type before a value
   * can be read.
   */
  private static InstalledRule valueRule(entity.InstalledEdition e, APDRuleType type, String id, Integer value) {
    InstalledRule r = rule(e, type, id);
    r.setValueType(InstalledRuleValueType.TC_INTEGER);
    r.setDefaultIntegerValue(value);
    return r;
  }

  @Test
  void visibilityAndEditabilityFollowTheExistenceRules() {
    ProductModelClass covA = pattern("CovA");
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      // CovA is hidden by default and captured once Limit > 100. So the test expects it hidden and
      // read-only at 50, shown and editable at 200, and CovZ, which has no rule, shown.
      element(existence(e, "CovA", APDDataExistenceType.TC_HIDDEN), 1, "Cov.Limit > 100", APDDataExistenceType.TC_CAPTURED);
      // Limit is unavailable, so it is expected hidden and read-only. Kind has no rule, so it
      // stays editable.
      existence(e, "Cov.Limit", APDDataExistenceType.TC_UNAVAILABLE);
    });
    cov.setLimit(50);
    assertFalse(APDRulesUIHelper.isVisible(cov, covA));
    assertFalse(APDRulesUIHelper.isEditable(cov, covA));
    cov.setLimit(200);
    assertTrue(APDRulesUIHelper.isVisible(cov, covA));
    assertTrue(APDRulesUIHelper.isEditable(cov, covA));
    assertTrue(APDRulesUIHelper.isVisible(cov, pattern("CovZ")));
    assertFalse(APDRulesUIHelper.isVisible(null, covA));

    assertFalse(APDRulesUIHelper.isVisible(line, cov, limit));
    assertFalse(APDRulesUIHelper.isEditable(line, cov, limit));
    assertTrue(APDRulesUIHelper.isEditable(line, cov, kind));
    Adapted adapted = new Adapted(line);
    // Adapted answers availability itself: null at first gives not visible, and true gives
    // visible. So its own answer is expected to decide the result.
    assertFalse(APDRulesUIHelper.isVisible(line, adapted, kind));
    adapted.available = true;
    assertTrue(APDRulesUIHelper.isVisible(line, adapted, kind));
  }

  @Test
  void valuesOutsideTheMinAndMaxRulesAreReported() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      valueRule(e, APDRuleType.TC_MIN, "Cov.Limit", 10);
      valueRule(e, APDRuleType.TC_MAX, "Cov.Limit", 100);
      InstalledRule minDate = rule(e, APDRuleType.TC_MIN, "Cov.EffectiveDate");
      minDate.setValueType(InstalledRuleValueType.TC_DATE);
      minDate.setDefaultDateValue(day(2020, 1, 1));
    });
    // The bounds are inclusive: 5 and 150 fail with a message naming the rule id, 100 passes, and
    // Kind, which has no rule, always passes.
    assertEquals("Cov.Limit must be at least 10", APDMinMaxRulesHelper.validateIntegerValueInRange(line, cov, limit, 5));
    assertEquals("Cov.Limit must be at most 100", APDMinMaxRulesHelper.validateIntegerValueInRange(line, cov, limit, 150));
    assertNull(APDMinMaxRulesHelper.validateIntegerValueInRange(line, cov, limit, 100));
    assertNull(APDMinMaxRulesHelper.validateIntegerValueInRange(line, cov, kind, 1));
    IPropertyInfo effective = prop("EffectiveDate");
    // The date minimum is inclusive too: a day in 2019 fails, and 2020-01-01 itself passes.
    assertTrue(APDMinMaxRulesHelper.validateDateValueInRange(line, cov, effective, day(2019, 1, 1)).startsWith("Cov.EffectiveDate must be on or after"));
    assertNull(APDMinMaxRulesHelper.validateDateValueInRange(line, cov, effective, day(2020, 1, 1)));
  }

  @Test
  void typekeysAndDefaultsFollowTheAvailabilityRules() {
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      // Making Cov.Kind.Suggested unavailable should drop Suggested from the keys offered for
      // Kind. A captured rule on the term keeps all three keys.
      existence(e, "Cov.Kind.Suggested", APDDataExistenceType.TC_UNAVAILABLE);
      existence(e, "CovATerm.Electable", APDDataExistenceType.TC_CAPTURED);
      InstalledRule dflt = rule(e, APDRuleType.TC_DEFAULT, "Cov.Kind");
      dflt.setValueType(InstalledRuleValueType.TC_TYPEKEY);
      dflt.setDefaultTypelist("ExistenceType");
      dflt.setDefaultTypekeyValue("Suggested");
      // The default for Kind is Suggested, or Required when Limit is 1.
      element(dflt, 1, "Cov.Limit == 1", null).setDefaultTypekeyValue("Required");
      valueRule(e, APDRuleType.TC_DEFAULT, "Cov.Limit", 42);
    });
    ExistenceType[] all = {ExistenceType.TC_REQUIRED, ExistenceType.TC_ELECTABLE, ExistenceType.TC_SUGGESTED};
    assertEquals(List.of(ExistenceType.TC_REQUIRED, ExistenceType.TC_ELECTABLE), APDTypekeyAvailabilityRulesHelper.filterTypeKeys(line, cov, kind, all));
    assertEquals(List.of(all), APDTypekeyAvailabilityRulesHelper.filterTypeKeys(cov, termPattern("CovATerm"), all));

    TypeKeySyncableField<ExistenceType> kindField = new TypeKeySyncableField<>(kind, "Kind");
    cov.setKind(ExistenceType.TC_ELECTABLE);
    APDDefaultValueRulesHelper.setDefaultValueUsingRules(line, cov, kindField);
    // Limit is still unset, so the default Suggested is chosen. That key is unavailable here, and
    // the test expects Kind to end up null rather than Suggested.
    assertNull(cov.getKind());
    cov.setLimit(1);
    APDDefaultValueRulesHelper.setDefaultValueUsingRules(line, cov, kindField);
    // With Limit at 1, the element applies and Kind becomes Required.
    assertEquals(ExistenceType.TC_REQUIRED, cov.getKind());

    APDDefaultValueRulesHelper.setDefaultValueUsingRules(line, cov, new IntegerSyncableField(limit, "Limit"));
    assertEquals(42, cov.getLimit());
    cov.setLimitAvl(false);
    APDDefaultValueRulesHelper.setDefaultValueUsingRules(line, cov, new BooleanSyncableField(prop("LimitAvl"), "Avl"));
    // LimitAvl has no default rule, so its value of false is left as it is.
    assertEquals(false, cov.getLimitAvl());
  }

  @Test
  void clauseHierarchyAndDependencyHelpers() {
    ClausePattern parent = pattern("CovA");
    ClausePattern child = pattern("CovA1");
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> {
      // CovA1 is a sub-clause of CovA, so only CovA survives the top-level filter, and CovA1 alone
      // is returned as its sub-clause.
      subClause(e, "CovA1", "CovA");
      // The element's condition targets Cov.Limit, so Limit is expected to have dependents and
      // Kind none. A null line gives false.
      element(existence(e, "CovB", APDDataExistenceType.TC_OPTIONAL), 1, "true", APDDataExistenceType.TC_REQUIRED).setConditionTargets("Cov.Limit");
    });
    assertArrayEquals(new ClausePattern[]{parent}, APDClauseHierarchyHelper.filterTopLevelClauses(cov, new ClausePattern[]{parent, child}));
    assertArrayEquals(new ClausePattern[]{child}, APDClauseHierarchyHelper.getSubClauses(cov, parent));
    assertTrue(APDClauseHierarchyHelper.hasSubClauses(cov, parent));
    assertFalse(APDClauseHierarchyHelper.hasSubClauses(cov, child));
    assertTrue(APDDependencyRulesHelper.hasDependents(cov, parent));
    assertFalse(APDDependencyRulesHelper.hasDependents(cov, child));
    assertTrue(APDDependencyRulesHelper.hasDependents(line, cov, limit));
    assertFalse(APDDependencyRulesHelper.hasDependents(line, cov, kind));
    assertFalse(APDDependencyRulesHelper.hasDependents(null, cov, limit));
  }

  @Test
  void calculatedValuesAreScriptsOverTheRuleFunctions() {
    assertTrue(APDCalculatedValuesConfig.ruleTypeSupportsCalculatedValue(APDRuleType.TC_MIN));
    assertFalse(APDCalculatedValuesConfig.ruleTypeSupportsCalculatedValue(APDRuleType.TC_DEFAULT));
    // Without a function type there is no expression to build, so null comes back.
    assertNull(APDCalculatedValuesConfig.createGosuExpression(null, List.of("1")));
    String sum = APDCalculatedValuesConfig.createGosuExpression(APDFunctionType.TC_SUM, List.of("Cov.Limit", "Cov.Limit", "5"));
    install(LINE, day(2020, 1, 1), EditionStatus.TC_ACTIVE, e -> valueRule(e, APDRuleType.TC_MAX, "Cov.Limit", 1).setDefaultValueScript(sum));
    cov.setLimit(20);
    // The script sums Limit, Limit and 5: 20 + 20 + 5 = 45. It is expected to replace the rule's
    // plain value of 1.
    assertEquals(45, APDMinMaxRulesHelper.<Integer>getMaxVal(line, cov, limit));
  }

  /** A coverable that says itself whether its properties are available. */
  public static class Adapted extends Cov {
    /**
     * Left null until a test sets it, and isAvailable returns it unchanged, null included.
     */
    Boolean available;

    Adapted(PolicyLine owner) {
      super(owner);
    }

    public Boolean isAvailable(IPropertyInfo propertyInfo) {
      return available;
    }
  }
}
