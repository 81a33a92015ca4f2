/*
 * Changes the design after a risk line is built and checks that resync and availability calls
 * bring the tree back in line. Design beans are retired by setting their Retired property
 * directly. Rules bound to an edition apply here because the period's reference date DAY20 falls
 * under the fixture's edition.
 */
package gw.apd.policy;

import static gw.apd.policy.APDRiskCoverableEnhancement.*;
import static gw.apd.policy.APDRiskFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;

/** A policy's risk tree resynced against the model and its editions. */
class APDRiskResyncTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  static void retire(KeyableBean bean) {
    // Works for any KeyableBean through the generic property setter.
    bean.setFieldValue("Retired", true);
  }

  @Test
  void theManualLineFollowsTheModelAndTheEditionsRules() {
    f.run(rpl -> {
      APDField colour = field(f.line, "Colour", APDFieldType.TC_VARCHAR);
      retire(f.make);
      // Both rules are bound to edition, in force at DAY20, so they decide over the design-time
      // rules.
      existence(f.garage, APDDataExistenceType.TC_REQUIRED, f.edition);
      existence(f.collision, APDDataExistenceType.TC_UNAVAILABLE, f.edition);
      APDRiskCostDefinition tax = APDCoverableEnhancement.createAndAddCostDefinition(f.line);
      APDManualPolicyLineEnhancement.reSyncAgainstModel(f.manual);
      // Make is dropped as retired and Colour, added after the build, is appended after Limit.
      assertEquals(Arrays.asList(f.limitField, colour), Arrays.stream(rpl.getRiskFields()).map(APDRiskField::getAttribute).toList());
      // Collision is unavailable under the edition, so resync removes it.
      assertEquals(0, getRiskCoverages(rpl).length);
      assertEquals(f.garage, getRiskConditions(rpl)[0].getCondition());
      assertEquals(Arrays.asList(f.lineCost, tax), Arrays.stream(rpl.getCostPricing()).map(APDRiskPricing::getCostDefinition).toList());
      assertTrue(APDManualPolicyLineEnhancement.getLineExists(f.manual, f.line));
    });
  }

  @Test
  void ruleElementsAndParentClausesDecideAvailability() {
    f.run(rpl -> {
      // The rule defaults garage to optional; the element below raises it to required while
      // collision is on the risk line, which it is from the build.
      APDClauseRule rule = existence(f.garage, APDDataExistenceType.TC_OPTIONAL, null);
      APDRuleElement whenCollision = APDRuleEnhancement.createAndAddElement(rule);
      whenCollision.setExistence(APDDataExistenceType.TC_REQUIRED);
      APDRuleElementEnhancement.createAndAddRuleCondition(whenCollision).setClause(f.collision);
      assertEquals(APDDataExistenceType.TC_REQUIRED, availability(rpl, f.garage));
      APDCondition lock = APDCoverableEnhancement.addCondition(f.line, f.garage.getClauseCategory());
      lock.setParentClause(f.garage);
      existence(lock, APDDataExistenceType.TC_REQUIRED, null);
      // Its parent garage is not yet on the risk line, so the required sub-condition is still
      // unavailable.
      assertEquals(APDDataExistenceType.TC_UNAVAILABLE, availability(rpl, lock));
      reSyncAgainstModel(rpl);
      // One resync adds garage and then lock.
      assertEquals(2, getRiskConditions(rpl).length, "the sub-condition follows its parent in the same pass");
      // Making collision optional for the edition allows it to be removed.
      existence(f.collision, APDDataExistenceType.TC_OPTIONAL, f.edition);
      setClauseExists(rpl, f.collision, false);
      // Without collision the element no longer applies and the rule's default of optional
      // remains.
      assertEquals(APDDataExistenceType.TC_OPTIONAL, availability(rpl, f.garage));
      setClauseExists(rpl, f.garage, false);
      syncClauseAvailabilities(rpl);
      assertEquals(0, getRiskConditions(rpl).length, "the sub-condition goes with its parent");
    });
  }

  @Test
  void retiredClausesTermsExposuresAndCoverablesAreDropped() {
    f.run(rpl -> {
      APDRiskCoverable first = getChildRiskCoverables(rpl)[0];
      APDCoverable van = new APDCoverable(f.line);
      van.setParent(f.line);
      van.setIsAutoNumbered(true);
      createAndAddChildRiskCoverable(rpl, van);
      APDRiskCoverable second = createAndAddChildRiskCoverable(rpl, f.vehicle);
      // The first vehicle is 1 and the van 2, so the second vehicle gets 3.
      assertEquals(3, (int) second.getSequenceNumber());
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, second);
      APDTerm excess = APDClauseEnhancement.createAndAddTerm(f.collision);
      retire(f.deductible);
      retire(f.age);
      reSyncAgainstModel(rpl);
      APDRiskCoverage collision = getRiskCoverages(rpl)[0];
      // Deductible is retired, so only the term added afterwards remains.
      assertEquals(Arrays.asList(excess), Arrays.stream(collision.getRiskTerms()).map(APDRiskTerm::getAttribute).toList());
      // The driver's only field, age, is retired.
      assertEquals(0, driver.getFields().length);
      setClauseExists(rpl, f.garage, true);
      retire(f.driver);
      retire(f.garage);
      retire(van);
      reSyncAgainstModel(rpl);
      // Garage is retired, so collision is the only clause left.
      assertArrayEquals(new APDRiskClause[]{collision}, rpl.getRiskClauses());
      assertEquals(0, second.getRiskExposures().length);
      assertEquals(Arrays.asList(first, second), Arrays.asList(getChildRiskCoverables(rpl)));
      // With the van at 2 removed, the second vehicle moves from 3 to 2.
      assertEquals(2, (int) second.getSequenceNumber(), "the siblings of a removed coverable are renumbered");
    });
  }

  @Test
  void eachLineTakesTheLatestEditionEffectiveOnTheReferenceDate() {
    f.run(rpl -> {
      // DAY30 reaches later's effective date, so later replaces edition.
      f.period.setReferenceDate(DAY30);
      PolicyPeriodAPDEnhancement.setAPDEdition(f.period);
      assertEquals(f.later, rpl.getAPDEdition());
      // DAY1 comes before both DAY10 and DAY30.
      f.period.setReferenceDate(DAY1);
      PolicyPeriodAPDEnhancement.setAPDEdition(f.period);
      assertNull(rpl.getAPDEdition(), "no edition is effective yet");
    });
  }
}
