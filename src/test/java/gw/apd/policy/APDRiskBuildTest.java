package gw.apd.policy;

import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.APDContentBridge;
import gw.apd.model.APDExposureEnhancement;
import gw.apd.model.APDProductLineEnhancement;
import gw.apd.model.APDTermEnhancement;
import gw.transaction.Transaction;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;

/** L1: risk objects built from a design. */
class APDRiskBuildTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void aProductLineIsVisualisedOnTheManualLine() {
    Transaction.runWithNewBundle(b -> {
      APDRiskFixture.load(b);
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLineIncludingChildren(f.line, APDContentBridge.getManualLine(f.period));
      assertEquals(f.edition, rpl.getAPDEdition());
      assertEquals(f.period, rpl.getBranch());
      assertEquals("[Make=null, Limit=500]", Arrays.toString(Arrays.stream(rpl.getRiskFields()).map(x -> x.getAttribute().getName() + "=" + x.getIntegerValue()).toArray()));
      APDRiskClause[] clauses = rpl.getRiskClauses();
      assertEquals(1, clauses.length, "the required coverage only; the optional condition is not selected");
      APDRiskCoverage collision = (APDRiskCoverage) clauses[0];
      assertEquals(f.collision, collision.getCoverage());
      assertEquals(typekey.Currency.TC_USD, collision.getCurrency());
      assertEquals(f.deductible, collision.getRiskTerms()[0].getAttribute());
      assertEquals(2, collision.getCostPricing().length);
      assertEquals(f.lineCost, rpl.getCostPricing()[0].getCostDefinition());
      APDRiskCoverable vehicle = APDRiskCoverableEnhancement.getChildRiskCoverables(rpl)[0];
      assertEquals(f.vehicle, vehicle.getCoverable());
      assertEquals(1, (int) vehicle.getSequenceNumber());
      assertEquals(f.manual, vehicle.getManualPolicyLine());
      assertEquals(2, f.manual.getRiskCoverables().length);
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, vehicle);
      assertEquals(f.age, driver.getFields()[0].getAttribute());
      assertArrayEquals(new APDRiskExposure[]{driver}, APDRiskCoverableEnhancement.getAllRiskExposures(rpl));
    });
  }

  @Test
  void scheduleTermsAndSuggestedClausesAreBuiltOnTheirItems() {
    Transaction.runWithNewBundle(b -> {
      APDRiskFixture.load(b);
      APDRiskFixture.existence(f.garage, APDDataExistenceType.TC_SUGGESTED, null);
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLine(f.line, f.manual);
      APDRiskCondition garage = APDRiskCoverableEnhancement.getRiskConditions(rpl)[0];
      assertEquals(f.garage, garage.getCondition());
      assertEquals(typekey.Currency.TC_USD, garage.getCurrency());
      APDRiskClause collision = APDRiskCoverableEnhancement.getRiskClause(rpl, f.collision);
      APDRiskScheduleItem item = new APDRiskScheduleItem(f.period);
      collision.addToRiskItems(item);
      APDRiskTerm term = APDTermEnhancement.buildScheduleTerm(f.deductible, item);
      assertEquals(collision, term.getRiskClause());
      assertArrayEquals(new APDRiskScheduleTerm[]{(APDRiskScheduleTerm) term}, item.getItemTerms());
    });
  }

  @Test
  void noEditionIsSetWhenNoneIsEffectiveOnTheReferenceDate() {
    Transaction.runWithNewBundle(b -> {
      APDRiskFixture.load(b);
      f.period.setReferenceDate(APDRiskFixture.DAY1);
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLine(f.line, f.manual);
      assertNull(rpl.getAPDEdition());
    });
  }
}
