/*
 * Builds a policy's risk tree from the fixture's design and checks what each build call creates.
 * The design beans were made in another bundle, so each test first copies them into its new bundle
 * with load. The risk line is then built either for the manual line looked up from the period or
 * for the fixture's manual line directly. Exposures and schedule terms are then built onto the
 * result.
 */
package gw.apd.policy;

import static gw.apd.policy.APDRiskCoverableEnhancement.*;
import static gw.apd.policy.APDRiskFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.*;
import gw.transaction.Transaction;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;

/** Risk objects built from a design. */
class APDRiskBuildTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void aProductLineIsVisualisedOnTheManualLine() {
    Transaction.runWithNewBundle(b -> {
      load(b);
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLineIncludingChildren(f.line, APDContentBridge.getManualLine(f.period));
      assertEquals(f.edition, rpl.getAPDEdition());
      assertEquals(f.period, rpl.getBranch());
      // Make has no value so it shows null, while Limit takes 500 from the fixture's default rule;
      // the order follows their sequences 1 and 2.
      assertEquals("[Make=null, Limit=500]", Arrays.toString(Arrays.stream(rpl.getRiskFields()).map(x -> x.getAttribute().getName() + "=" + x.getIntegerValue()).toArray()));
      // Collision carries a required existence rule from the design, while garage has none, so
      // only collision is built.
      assertEquals(1, rpl.getRiskClauses().length, "the required coverage only, not the optional condition");
      APDRiskCoverage collision = (APDRiskCoverage) rpl.getRiskClauses()[0];
      assertEquals(f.collision, collision.getCoverage());
      assertEquals(typekey.Currency.TC_USD, collision.getCurrency());
      assertEquals(f.deductible, collision.getRiskTerms()[0].getAttribute());
      // One pricing for each of the coverage's two cost definitions, premium and fee.
      assertEquals(2, collision.getCostPricing().length);
      assertEquals(f.lineCost, rpl.getCostPricing()[0].getCostDefinition());
      APDRiskCoverable vehicle = getChildRiskCoverables(rpl)[0];
      assertEquals(f.vehicle, vehicle.getCoverable());
      // The vehicle is auto-numbered and is the line's first child, so it gets 1.
      assertEquals(1, (int) vehicle.getSequenceNumber());
      // The line itself plus its vehicle child make two.
      assertEquals(2, f.manual.getRiskCoverables().length);
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, vehicle);
      assertEquals(f.age, driver.getFields()[0].getAttribute());
      // The driver built under the vehicle is expected to be the only exposure found when walking
      // down from the line.
      assertArrayEquals(new APDRiskExposure[]{driver}, getAllRiskExposures(rpl));
    });
  }

  @Test
  void requiredExclusionsAndSubCoveragesAreBuilt() {
    Transaction.runWithNewBundle(b -> {
      load(b);
      APDExclusion flood = APDCoverableEnhancement.addExclusion(f.line, f.collision.getClauseCategory());
      // A null edition makes the rule hold in every edition, so the exclusion is built like
      // collision.
      existence(flood, APDDataExistenceType.TC_REQUIRED, null);
      APDCoverage mould = APDCoverageEnhancement.createAndAddSubCoverage(f.collision);
      existence(mould, APDDataExistenceType.TC_REQUIRED, null);
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLineIncludingChildren(f.line, APDContentBridge.getManualLine(f.period));
      // The required sub-coverage is expected right after its parent collision.
      assertEquals(Arrays.asList(f.collision, mould), Arrays.stream(getRiskCoverages(rpl)).map(APDRiskCoverage::getCoverage).toList());
      assertEquals(flood, getRiskExclusions(rpl)[0].getExclusion());
    });
  }

  @Test
  void suggestedClausesAndScheduleTermsAreBuilt() {
    Transaction.runWithNewBundle(b -> {
      load(b);
      existence(f.garage, APDDataExistenceType.TC_SUGGESTED, null);
      // The plain build is enough here, since the check is only that a suggested condition is
      // built.
      APDRiskPolicyLine rpl = APDProductLineEnhancement.buildRiskPolicyLine(f.line, f.manual);
      assertEquals(f.garage, getRiskConditions(rpl)[0].getCondition());
      APDRiskClause collision = getRiskClause(rpl, f.collision);
      APDRiskScheduleItem item = new APDRiskScheduleItem(f.period);
      collision.addToRiskItems(item);
      APDRiskTerm term = APDTermEnhancement.buildScheduleTerm(f.deductible, item);
      // The term built for the item reaches back to the clause the item was added to.
      assertEquals(collision, term.getRiskClause());
      assertArrayEquals(new APDRiskTerm[]{term}, item.getItemTerms());
    });
  }
}
