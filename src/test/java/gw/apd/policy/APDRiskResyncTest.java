package gw.apd.policy;

import static org.junit.jupiter.api.Assertions.*;

import entity.*;

import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDCoverableEnhancement;
import gw.apd.model.APDExposureEnhancement;
import gw.apd.model.APDRuleElementEnhancement;
import gw.apd.model.APDRuleEnhancement;
import gw.transaction.Transaction;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;

/** L3: a policy's risk tree resynced against the model and its editions. */
class APDRiskResyncTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  static void retire(KeyableBean bean) {
    bean.setFieldValue("Retired", true);
  }

  @Test
  void theManualLineFollowsTheModelAndTheEditionsRules() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      APDField colour = APDRiskFixture.field(f.line, "Colour", APDFieldType.TC_VARCHAR);
      retire(f.make);
      APDRiskFixture.existence(f.garage, APDDataExistenceType.TC_REQUIRED, f.edition);
      APDRiskFixture.existence(f.collision, APDDataExistenceType.TC_UNAVAILABLE, f.edition);
      APDRiskCostDefinition tax = APDCoverableEnhancement.createAndAddCostDefinition(f.line);
      APDManualPolicyLineEnhancement.reSyncAgainstModel(f.manual);
      assertEquals(Arrays.asList(f.limitField, colour), Arrays.stream(rpl.getRiskFields()).map(APDRiskField::getAttribute).toList());
      assertEquals(0, APDRiskCoverableEnhancement.getRiskCoverages(rpl).length);
      assertEquals(f.garage, APDRiskCoverableEnhancement.getRiskConditions(rpl)[0].getCondition());
      assertEquals(Arrays.asList(f.lineCost, tax), Arrays.stream(rpl.getCostPricing()).map(APDRiskPricing::getCostDefinition).toList());
      assertTrue(APDManualPolicyLineEnhancement.getLineExists(f.manual, f.line));
    });
  }

  @Test
  void ruleElementsAndParentClausesDecideAvailability() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      APDClauseRule rule = APDRiskFixture.existence(f.garage, APDDataExistenceType.TC_OPTIONAL, null);
      APDRuleElement whenCollision = APDRuleEnhancement.createAndAddElement(rule);
      whenCollision.setExistence(APDDataExistenceType.TC_REQUIRED);
      APDRuleElementEnhancement.createAndAddRuleCondition(whenCollision).setClause(f.collision);
      assertEquals(APDDataExistenceType.TC_REQUIRED, APDRiskCoverableEnhancement.availability(rpl, f.garage));
      APDCondition lock = APDCoverableEnhancement.addCondition(f.line, f.garage.getClauseCategory());
      lock.setParentClause(f.garage);
      APDRiskFixture.existence(lock, APDDataExistenceType.TC_REQUIRED, null);
      assertEquals(APDDataExistenceType.TC_UNAVAILABLE, APDRiskCoverableEnhancement.availability(rpl, lock));
      APDRiskCoverableEnhancement.reSyncAgainstModel(rpl);
      assertEquals(2, APDRiskCoverableEnhancement.getRiskConditions(rpl).length, "the sub-condition follows its parent in the same pass");
      APDRiskFixture.existence(f.collision, APDDataExistenceType.TC_OPTIONAL, f.edition);
      APDRiskCoverableEnhancement.setClauseExists(rpl, f.collision, false);
      assertEquals(APDDataExistenceType.TC_OPTIONAL, APDRiskCoverableEnhancement.availability(rpl, f.garage));
      APDRiskCoverableEnhancement.setClauseExists(rpl, f.garage, false);
      APDRiskCoverableEnhancement.syncClauseAvailabilities(rpl);
      assertEquals(0, APDRiskCoverableEnhancement.getRiskConditions(rpl).length, "the sub-condition goes with its parent");
    });
  }

  @Test
  void retiredClausesTermsExposuresAndCoverablesAreDropped() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      APDRiskCoverable first = APDRiskCoverableEnhancement.getChildRiskCoverables(rpl)[0];
      APDCoverable van = new APDCoverable(f.line);
      van.setParent(f.line);
      van.setIsAutoNumbered(true);
      APDRiskCoverableEnhancement.createAndAddChildRiskCoverable(rpl, van);
      APDRiskCoverable second = APDRiskCoverableEnhancement.createAndAddChildRiskCoverable(rpl, f.vehicle);
      assertEquals(3, (int) second.getSequenceNumber());
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, second);
      APDTerm excess = APDClauseEnhancement.createAndAddTerm(f.collision);
      retire(f.deductible);
      retire(f.age);
      APDRiskCoverableEnhancement.reSyncAgainstModel(rpl);
      APDRiskCoverage collision = APDRiskCoverableEnhancement.getRiskCoverages(rpl)[0];
      assertEquals(Arrays.asList(excess), Arrays.stream(collision.getRiskTerms()).map(APDRiskTerm::getAttribute).toList());
      assertEquals(0, driver.getFields().length);
      APDRiskCoverableEnhancement.setClauseExists(rpl, f.garage, true);
      retire(f.driver);
      retire(f.garage);
      retire(van);
      APDRiskCoverableEnhancement.reSyncAgainstModel(rpl);
      assertArrayEquals(new APDRiskClause[]{collision}, rpl.getRiskClauses());
      assertEquals(0, second.getRiskExposures().length);
      assertEquals(Arrays.asList(first, second), Arrays.asList(APDRiskCoverableEnhancement.getChildRiskCoverables(rpl)));
      assertEquals(2, (int) second.getSequenceNumber(), "the siblings of a removed coverable are renumbered");
    });
  }

  @Test
  void eachLineTakesTheLatestEditionEffectiveOnTheReferenceDate() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      f.period.setReferenceDate(APDRiskFixture.DAY30);
      PolicyPeriodAPDEnhancement.setAPDEdition(f.period);
      assertEquals(f.later, rpl.getAPDEdition());
      f.period.setReferenceDate(APDRiskFixture.DAY1);
      PolicyPeriodAPDEnhancement.setAPDEdition(f.period);
      assertNull(rpl.getAPDEdition(), "no edition is effective yet");
    });
  }
}
