/*
 * Checks that billing transactions are grouped into charge details whose amounts are split per
 * itemize-criteria key taken from a product's lookup. Each test runs on a cleared bean store and a
 * fresh fixture. The amounts helper turns every key into comma-joined type/identifier/value text
 * mapped to its amount, so a whole breakdown compares as one map. The tests also pin how criteria
 * are named, how they are ordered and what null input gives.
 */
package gw.billing;

import static gw.billing.BillingFixture.D1;
import static gw.billing.BillingFixture.usd;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pc.system.server.PCInitTab;
import com.elnovio.pl.system.server.Server;

import entity.APDRiskCost;

import gw.api.productmodel.Product;
import gw.billing.bc1000.APDItemizeForBillingLookup;
import gw.billing.bc1000.DefaultItemizeForBillingLookup;
import gw.pl.persistence.core.BeanStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.ChargePattern;

class ChargeDetailCollectorTest {
  BillingFixture f;

  @BeforeEach
  void setUp() {
    BeanStore.clear();
    f = new BillingFixture(true);
  }

  /** Each criteria key's amount, by the text of its criteria. */
  static Map<String, String> amounts(ChargeDetail detail) {
    // A TreeMap keeps the keys sorted, so a failing comparison prints them in a steady order;
    // equality with Map.of ignores order anyway.
    Map<String, String> result = new TreeMap<>();
    for (MultiKey<ItemizeCriterion> key : detail.getCriterias()) {
      List<String> criteria = new ArrayList<>();
      for (ItemizeCriterion c : key.getKeys()) {
        criteria.add(c.getType() + "/" + c.getIdentifier() + "/" + c.getValue());
      }
      // Criteria keep the key's own order, and a key holding the same criterion twice shows it
      // twice, as in Unknown/null/null,Unknown/null/null.
      result.put(String.join(",", criteria), String.valueOf(detail.getCriteriaAmount(key)));
    }
    return result;
  }

  @Test
  void chargeDetailsTotalPerCriteriaOfTheProductsLookup() throws Exception {
    // The server is started and both products are registered before any lookup is fetched; the APD
    // product yields an APD lookup and Other yields none.
    new Server(new PCInitTab()).start();
    PCDependencies.getProductModel().addPattern(Product.class, Map.of("CodeIdentifier", "APD"));
    PCDependencies.getProductModel().addPattern(Product.class, Map.of("CodeIdentifier", "Other"));
    ItemizeForBillingLookup lookup = ItemizeForBillingLookup.get("APD");
    assertTrue(lookup instanceof APDItemizeForBillingLookup);
    assertNull(ItemizeForBillingLookup.get("Other"));

    Collection<ChargeDetail> details = ChargeDetailCollector.getChargeDetails(f.transactions(), lookup);

    assertEquals(3, details.size());
    ChargeDetail premium = details.stream().filter(d -> d.getChargePattern() == ChargePattern.TC_PREMIUM && d.getWrittenDate().equals(D1)).findFirst().orElseThrow();
    assertEquals(usd("180"), premium.getTotalAmount());
    // The 180 total splits as 30 on the coverage key plus 150 on the policy-line key, and each key
    // also carries the standard-premium rate amount type.
    assertEquals(Map.of(
        "Coverage/entity.APDRiskCoverage/" + f.coverage + ",RateAmountType/StdPremium/Standard premium", "30 USD",
        "APDRiskPolicyLine/entity.APDRiskPolicyLine " + f.riskLine.getFixedId() + "/" + f.riskLine + ",RateAmountType/StdPremium/Standard premium", "150 USD"),
        amounts(premium));
  }

  @Test
  void aNullRateAmountTypeOrLinkGivesACriterionWithANullValue() {
    APDRiskCost bare = new APDRiskCost();
    DefaultItemizeForBillingLookup lookup = new APDItemizeForBillingLookup();
    // A cost with no rate amount type and no link still yields two criteria, each of type Unknown
    // with a null identifier and value.
    List<ItemizeCriterion> criteria = lookup.getItemizeCriteria(bare);
    assertEquals(2, criteria.size());
    assertEquals("{type=Unknown; identifier=null; value=null}", criteria.get(0).toString());
    ChargeDetail detail = new ChargeDetail(ChargePattern.TC_PREMIUM, null, D1, lookup);
    entity.APDTransaction txn = BillingFixture.txn(bare, "5", D1, D1);
    // Adding the same 5 USD transaction twice accumulates under the one key: 5 + 5 = 10.
    detail.addAmount(txn);
    detail.addAmount(txn);
    assertEquals(Map.of("Unknown/null/null,Unknown/null/null", "10 USD"), amounts(detail));
    // A null cost gives one criterion rather than none or an exception.
    assertEquals(1, lookup.getItemizeCriteria(null).size());
  }

  @Test
  void criteriaNameTheirKindAndOrderByTypeIdentifierValue() {
    DefaultItemizeForBillingLookup byCost = new DefaultItemizeForBillingLookup(new HashSet<>(List.of(APDRiskCost.TYPE.get())));
    List<ItemizeCriterion> criteria = byCost.getItemizeCriteria(f.taxCost);
    // The rate amount type criterion comes before the cost criterion, and a cost criterion's
    // identifier is the simple type name.
    assertEquals(List.of("RateAmountType/TaxSurcharge/Tax or surcharge", "Cost/APDRiskCost/" + f.taxCost),
        criteria.stream().map(c -> c.getType() + "/" + c.getIdentifier() + "/" + c.getValue()).toList());
    assertEquals("Unknown/PolicyPeriod", new ItemizeCriterion(f.period).getType() + "/" + new ItemizeCriterion(f.period).getIdentifier());
    ItemizeCriterion a = new ItemizeCriterion("T", "a", "2"), b = new ItemizeCriterion("T", "b", "1");
    // Comparison goes by type, then identifier, then value. Identifier a sorts before b even
    // though its value 2 exceeds 1. Equal type and identifier fall back to value, 1 against 0. Any
    // criterion sorts after null.
    assertTrue(a.compareTo(b) < 0 && b.compareTo(new ItemizeCriterion("T", "b", "0")) > 0 && a.compareTo(null) > 0);
    assertEquals(a, new ItemizeCriterion("T", "a", "2"));

    // With a null lookup the detail still sums its 7 USD total but records no criteria keys.
    ChargeDetail withoutLookup = new ChargeDetail(ChargePattern.TC_PREMIUM, null, D1, null);
    withoutLookup.addAmount(BillingFixture.txn(f.lineCost, "7", D1, D1));
    assertEquals(usd("7"), withoutLookup.getTotalAmount());
    assertTrue(withoutLookup.getCriterias().isEmpty());
  }
}
