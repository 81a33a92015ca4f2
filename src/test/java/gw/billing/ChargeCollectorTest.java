/*
 * Checks how ChargeCollector groups billing transactions into charges by pattern and date span,
 * and how each charge splits into breakdowns keyed by the categories of a lookup. The lookup comes
 * from the line's pattern unless a test passes one in. setUp builds a fresh APD fixture for each
 * test; one test replaces the commissionable plugin, and the AfterEach method puts the default
 * back because the plugin configuration is shared.
 */
package gw.billing;

import static gw.billing.BillingFixture.D1;
import static gw.billing.BillingFixture.D2;
import static gw.billing.BillingFixture.usd;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnovio.pl.system.dependency.PLDependencies;

import entity.APDRiskCoverage;
import entity.Transaction;

import gw.apd.chargebreakdown.APDChargeBreakdownCriterionFactory;
import gw.apd.chargebreakdown.APDRiskCostChargeBreakdownCriterion;
import gw.apd.chargebreakdown.APDRiskCovCostChargeBreakdownCriterion;
import gw.apd.chargebreakdown.APDRiskCoverableChargeBreakdownCriterion;
import gw.apd.chargebreakdown.APDRiskCoverageChargeBreakdownCriterion;
import gw.apd.chargebreakdown.APDRiskPolicyLineChargeBreakdownCriterion;
import gw.lang.reflect.TypeSystem;
import gw.pl.persistence.core.BeanStore;
import gw.plugin.billing.DefaultChargeBreakdownCommissionablePlugin;
import gw.plugin.billing.IChargeBreakdownCommissionablePlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.ChargePattern;
import typekey.RateAmountType;

class ChargeCollectorTest {
  BillingFixture f;

  @BeforeEach
  void setUp() {
    // Each test gets an empty bean store and a new fixture whose line is APD-managed.
    BeanStore.clear();
    f = new BillingFixture(true);
  }

  @AfterEach
  void restorePlugin() {
    // The plugin configuration is shared, so the default plugin is put back after one test swaps
    // in its own.
    PLDependencies.getPluginConfig().setPlugin(IChargeBreakdownCommissionablePlugin.class, new DefaultChargeBreakdownCommissionablePlugin());
  }

  /**
   * Finds the charge with the given pattern whose transactions start at eff; orElseThrow fails the
   * test if no such charge exists.
   */
  static Charge charge(Collection<Charge> charges, ChargePattern pattern, java.util.Date eff) {
    return charges.stream().filter(c -> c.getChargePattern() == pattern && txnOf(c).getEffDate().equals(eff)).findFirst().orElseThrow();
  }

  static Transaction txnOf(Charge c) {
    // Takes the first transaction of the first breakdown; a charge's transactions all share one
    // span, so its dates stand for the whole charge.
    return c.chargeBreakdownMap.values().iterator().next().getAssociatedTransactions().get(0);
  }

  /** Each breakdown's amount by the text of its sorted categories. */
  static Map<String, String> breakdowns(Charge charge) {
    Map<String, String> result = new TreeMap<>();
    for (MultiKey<ChargeBreakdownCategory> key : charge.getCategories()) {
      List<String> cats = new ArrayList<>();
      for (ChargeBreakdownCategory cat : key.getKeys()) {
        cats.add(cat.getCriterion().getCode() + "=" + cat.getIdentifier());
      }
      result.put(String.join(",", cats), charge.getBreakdownAmount(key) + " " + charge.getBreakdownCommissionableValue(key));
    }
    return result;
  }

  @Test
  void chargesPerDatesAndPatternBrokenDownByTheLinesCriteria() {
    // With a null lookup, each line's own pattern lookup is used. The five transactions make three
    // charges: premium for D1 to D2, tax for D1 to D2, and premium for D2 to D3.
    Collection<Charge> charges = ChargeCollector.getCharges(f.transactions(), null);

    assertEquals(3, charges.size());
    Charge premium = charge(charges, ChargePattern.TC_PREMIUM, D1);
    // 100 + 50 on the line plus 30 on the coverage gives 180.
    assertEquals(usd("180"), premium.getTotalAmount());
    assertEquals(D1, premium.getWrittenDate());
    // The two line transactions (100 and 50) share all their categories and merge into one 150
    // breakdown, while the coverage cost stands alone at 30. Premium counts as commissionable and
    // the tax below does not.
    assertEquals(Map.of(
        "entity.APDRiskCost=entity.APDRiskCost " + f.lineCost.getPublicID() + ",entity.APDRiskPolicyLine=entity.APDRiskPolicyLine " + f.riskLine.getPublicID()
            + ",typekey.RateAmountType=StdPremium", "150 USD true",
        "entity.APDRiskCovCost=entity.APDRiskCovCost " + f.covCost.getPublicID() + ",entity.APDRiskCoverage=entity.APDRiskCoverage " + f.coverage.getPublicID()
            + ",typekey.RateAmountType=StdPremium", "30 USD true"), breakdowns(premium));
    Charge tax = charge(charges, ChargePattern.TC_TAXES, D1);
    assertEquals(Map.of("entity.APDRiskCost=entity.APDRiskCost " + f.taxCost.getPublicID() + ",entity.APDRiskCoverable=entity.APDRiskCoverable " + f.coverable.getPublicID()
        + ",typekey.RateAmountType=TaxSurcharge", "8 USD false"), breakdowns(tax));
    // Only the 20 on the line falls in D2 to D3.
    assertEquals(usd("20"), charge(charges, ChargePattern.TC_PREMIUM, D2).getTotalAmount());
  }

  @Test
  void otherLinesBreakDownByCostCoverableAndUnknownTypes() {
    // A line that is not APD-managed gets the generic criteria in this order: rate amount type,
    // cost, coverable, and Unknown.
    f = new BillingFixture(false);
    ChargeBreakdownCategoryLookup lookup = ChargeBreakdownCategoryLookupFactory.getLookup(f.line.getPattern());
    assertEquals(List.of("typekey.RateAmountType", "entity.Cost", "entity.APDRiskCoverable", "Unknown"),
        lookup.getCriteria().stream().map(ChargeBreakdownCriterion::getCode).collect(Collectors.toList()));
    // After sorting, the tax cost yields three categories and the Unknown criterion adds none.
    // This lookup identifies the coverable by its fixed id, where the APD criteria above use the
    // public id.
    List<String> categories = lookup.getCategories(f.taxCost).stream().sorted().map(c -> c.getCriterion().getCode() + "=" + c.getIdentifier() + ":" + c.getName())
        .collect(Collectors.toList());
    assertEquals(List.of("entity.APDRiskCoverable=entity.APDRiskCoverable " + f.coverable.getFixedId() + ":" + f.coverable,
        "entity.Cost=entity.APDRiskCost:" + f.taxCost, "typekey.RateAmountType=TaxSurcharge:Tax or surcharge"), categories);
    // A null pattern gives no lookup.
    assertNull(ChargeBreakdownCategoryLookupFactory.getLookup(null));
  }

  @Test
  void withoutALookupAllAmountsShareOneBreakdownAndNoCategoriesShow() {
    // Taking the costs off the line leaves no lookup, so every amount falls under the empty key:
    // 100 + 50 + 30 = 180, and no categories are listed.
    for (entity.Cost cost : List.of(f.lineCost, f.covCost, f.taxCost)) {
      cost.setPolicyLine(null);
    }
    Charge charge = charge(ChargeCollector.getCharges(f.transactions(), null), ChargePattern.TC_PREMIUM, D1);
    assertEquals(usd("180"), charge.getBreakdownAmount(new MultiKey<>(new ChargeBreakdownCategory[0])));
    assertTrue(charge.getCategories().isEmpty());
    // A null transaction list gives an empty collection of charges.
    assertTrue(ChargeCollector.getCharges(null, null).isEmpty());
  }

  @Test
  void aTestingLookupReplacesTheLinesLookup() {
    // With rate amount type as the only criterion, all three premium transactions share StdPremium
    // and merge into one 180 breakdown.
    ChargeBreakdownCategoryLookup byRateAmountType = new PolicyLineChargeBreakdownCategoryLookup(List.of(new RateAmountTypeChargeBreakdownCriterion()));
    Charge premium = charge(ChargeCollector.getCharges(f.transactions(), byRateAmountType), ChargePattern.TC_PREMIUM, D1);
    assertEquals(Map.of("typekey.RateAmountType=StdPremium", "180 USD true"), breakdowns(premium));
  }

  @Test
  void thePluginIsAskedOnceOverTheTransactionsThen() {
    List<Integer> asked = new ArrayList<>();
    // The replacement plugin records how many transactions it is given on each call and always
    // answers true.
    PLDependencies.getPluginConfig().setPlugin(IChargeBreakdownCommissionablePlugin.class, txns -> {
      asked.add(txns.size());
      return true;
    });
    ChargeBreakdown breakdown = new ChargeBreakdown(usd("1"), BillingFixture.txn(f.lineCost, "1", D1, D2));
    assertTrue(breakdown.getCommissionableValue());
    breakdown.addToAssociatedTransactions(BillingFixture.txn(f.lineCost, "2", D1, D2));
    // After a second transaction is added, asking again does not call the plugin: asked stays [1],
    // so the first answer is reused.
    breakdown.getCommissionableValue();
    assertEquals(List.of(1), asked);
  }

  @Test
  void criteriaFollowTheirDefinitions() {
    // The factory maps each APD entity type to its own criterion class; a type it does not map,
    // such as PolicyPeriod, gets the Unknown criterion.
    assertTrue(factory("entity.APDRiskPolicyLine") instanceof APDRiskPolicyLineChargeBreakdownCriterion);
    assertTrue(factory("entity.APDRiskCoverable") instanceof APDRiskCoverableChargeBreakdownCriterion);
    assertTrue(factory("entity.APDRiskCost") instanceof APDRiskCostChargeBreakdownCriterion);
    assertTrue(factory("entity.APDRiskCovCost") instanceof APDRiskCovCostChargeBreakdownCriterion);
    assertTrue(factory("entity.APDRiskCoverage") instanceof APDRiskCoverageChargeBreakdownCriterion);
    assertEquals("Unknown", factory("entity.PolicyPeriod").getCode());
    assertEquals("Unknown", factory("entity.PolicyPeriod").getName());
    RateAmountTypeChargeBreakdownCriterion byType = new RateAmountTypeChargeBreakdownCriterion();
    assertEquals("Rate Amount Type", byType.getName());
    // A null bean gives a null identifier. Each criterion refuses an object of the wrong kind: the
    // rate amount type criterion refuses a code string, and the coverage criterion refuses a
    // coverable.
    assertNull(byType.computeCategoryIdentifier(null));
    assertThrows(IllegalArgumentException.class, () -> byType.getCategory(RateAmountType.TC_STDPREMIUM.getCode()));
    assertThrows(IllegalArgumentException.class, () -> factory("entity.APDRiskCoverage").getCategory(f.coverable));
    // Categories built by two separate coverage criteria for the same coverage compare equal.
    assertEquals(new APDRiskCoverageChargeBreakdownCriterion(APDRiskCoverage.TYPE.get()).getCategory(f.coverage), factory("entity.APDRiskCoverage").getCategory(f.coverage));
  }

  /**
   * Resolves the entity type by its full name and asks the APD factory for that type's criterion.
   */
  static ChargeBreakdownCriterion factory(String type) {
    return APDChargeBreakdownCriterionFactory.getCriterion(TypeSystem.getByFullName(type));
  }
}
