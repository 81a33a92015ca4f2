package gw.apd.policy;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.*;

import gw.apd.model.APDAttributeEnhancement;
import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDExposureEnhancement;
import gw.api.productmodel.Product;
import gw.api.util.DisplayableException;
import gw.transaction.Transaction;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/** L2: a policy's risk tree built and edited. */
class APDRiskTreeTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void childrenFieldsPricingAndClausesAreAddedAndRemoved() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      APDRiskCoverable first = APDRiskCoverableEnhancement.getChildRiskCoverables(rpl)[0];
      APDRiskCoverable second = APDRiskCoverableEnhancement.createAndAddChildRiskCoverable(rpl, f.vehicle);
      assertEquals(2, (int) second.getSequenceNumber());
      APDRiskCoverableEnhancement.removeChildRiskCoverable(rpl, first);
      assertEquals(1, (int) second.getSequenceNumber());
      assertArrayEquals(new APDRiskCoverable[]{rpl, second}, APDRiskCoverableEnhancement.getAllRiskCoverables(rpl));

      APDRiskField rf = APDRiskCoverableEnhancement.createAndAddField(rpl);
      assertEquals(3, (int) rf.getAttribute().getSequence());
      assertEquals(f.line, ((APDField) rf.getAttribute()).getCoverable());
      APDRiskCoverableEnhancement.removeField(rpl, rf);
      assertEquals(2, f.line.getFields().length);
      assertEquals(2, rpl.getRiskFields().length);

      APDRiskPricing pricing = APDRiskCoverableEnhancement.createAndAddPricing(rpl);
      assertEquals(2, f.line.getCostDefinitions().length);
      APDRiskCoverableEnhancement.removePricing(rpl, pricing);
      assertArrayEquals(new APDRiskCostDefinition[]{f.lineCost}, f.line.getCostDefinitions());

      APDRiskCoverableEnhancement.setClauseExists(rpl, f.garage, true);
      assertEquals(f.garage, APDRiskCoverableEnhancement.getRiskConditions(rpl)[0].getCondition());
      assertTrue(APDRiskCoverableEnhancement.isHasPricing(rpl));
      APDRiskCoverableEnhancement.setClauseExists(rpl, f.garage, false);
      assertEquals(0, APDRiskCoverableEnhancement.getRiskConditions(rpl).length);
      assertEquals(1, APDRiskCoverableEnhancement.getSelectedCoverageLibraryClauses(rpl).length);

      ((APDField) f.make).setIdentifier(true);
      rpl.getRiskFields()[0].setStringValue("Ford");
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, second);
      f.age.setBasisScalingKey(true);
      driver.getFields()[0].setIntegerValue(40);
      String driverName = APDRiskExposureEnhancement.getIdentifiers(driver);
      assertTrue(driverName.startsWith("None,") && driverName.endsWith(" 40"), driverName);
      assertEquals("Ford", APDRiskCoverableEnhancement.getIdentifiers(rpl));
      APDRiskCoverableEnhancement.removeExposure(second, driver);
      assertEquals(0, second.getRiskExposures().length);
    });
  }

  @Test
  void termsScheduleItemsAndCoveragePricingAreEdited() {
    Transaction.runWithNewBundle(b -> {
      APDRiskCoverage collision = APDRiskCoverableEnhancement.getRiskCoverages(f.build(b))[0];
      APDRiskTerm extra = APDRiskClauseEnhancement.createAndAddStandardTerm(collision);
      assertEquals(2, (int) extra.getAttribute().getSequence());
      assertEquals(2, APDRiskClauseEnhancement.getStandardRiskTerms(collision).length);
      APDRiskClauseEnhancement.removeStandardTerm(collision, extra);
      assertEquals(1, f.collision.getTerms().length);

      APDRiskClauseEnhancement.setSchedule(collision, true);
      APDTerm vin = APDClauseEnhancement.createAndAddScheduleTerm(f.collision);
      APDRiskScheduleItem item = APDRiskClauseEnhancement.createAndAddScheduleItem(collision);
      assertEquals(vin, item.getItemTerms()[0].getAttribute());
      assertEquals(1, APDRiskClauseEnhancement.getScheduleRiskTerms(collision).length);
      APDRiskClauseEnhancement.setSchedule(collision, false);
      assertEquals(0, collision.getRiskItems().length);
      assertFalse(APDClauseEnhancement.isHasSchedule(f.collision));

      APDRiskCovPricing pricing = APDRiskCoverageEnhancement.createAndAddPricing(collision);
      assertEquals(3, (int) pricing.getCostDefinition().getPricingOrder());
      APDRiskCoverageEnhancement.removePricing(collision, pricing);
      assertEquals(2, collision.getCostPricing().length);
      assertEquals(2, f.collision.getCostDefinitions().length);
    });
  }

  @Test
  void fieldsMoveAndAreEditableByTheirExistenceRules() {
    Transaction.runWithNewBundle(b -> {
      APDRiskPolicyLine rpl = f.build(b);
      APDRiskField make = rpl.getRiskFields()[0], limit = rpl.getRiskFields()[1];
      APDRiskFieldEnhancement.moveUp(limit);
      assertEquals(1, (int) f.limitField.getSequence());
      assertEquals(2, (int) f.make.getSequence());
      APDRiskFieldEnhancement.moveUp(limit);
      assertEquals(1, (int) f.limitField.getSequence());
      APDRiskFieldEnhancement.moveDown(limit);
      assertEquals(2, (int) f.limitField.getSequence());
      assertTrue(APDRiskFieldEnhancement.isEditableInUI(make));

      APDField commercial = APDRiskFixture.field(f.line, "Commercial", APDFieldType.TC_BOOLEAN);
      APDAttributeRule rule = APDAttributeEnhancement.createAndAddRule(f.make, APDRuleType.TC_EXISTENCE);
      rule.setDefaultExistence(APDDataExistenceType.TC_UNAVAILABLE);
      APDRuleElement whenCommercial = gw.apd.model.APDRuleEnhancement.createAndAddElement(rule);
      whenCommercial.setExistence(APDDataExistenceType.TC_REQUIRED);
      gw.apd.model.APDRuleElementEnhancement.createAndAddRuleCondition(whenCommercial).setAttribute(commercial);
      whenCommercial.getRuleConditions()[0].setBitValue(true);
      APDRiskField flag = gw.apd.model.APDFieldEnhancement.buildField(commercial, rpl);
      assertFalse(APDRiskFieldEnhancement.isEditableInUI(make));
      flag.setBitValue(true);
      assertEquals(APDDataExistenceType.TC_REQUIRED, APDDataFieldEnhancement.getAvailability(make));
      assertTrue(APDRiskFieldEnhancement.isEditableInUI(make));
      assertTrue(APDRiskTermEnhancement.isEditableInUI(APDRiskCoverableEnhancement.getRiskCoverages(rpl)[0].getRiskTerms()[0]));
    });
  }

  @Test
  void policyProductNamesAndInvolvedParties() {
    PCDependencies.getProductModel().addPattern(Product.class, Map.of("CodeIdentifier", "PP", "DisplayName", "Personal", "Description", "Personal lines"));
    Transaction.runWithNewBundle(b -> {
      APDRiskFixture.load(b);
      Policy policy = new Policy(b);
      policy.setProductCode("PP");
      assertEquals("Personal", PolicyEnhancement.getProductDisplayName(policy));
      assertEquals("Personal lines", PolicyEnhancement.getProductDescription(policy));
      policy.setAPDProduct(f.line.getProducts()[0].getProduct());
      assertEquals("Auto", PolicyEnhancement.getProductDisplayName(policy));
      policy.setAccount(new Account(b));
      f.period.setPolicy(policy);
      APDPolicyInvolvedParty party = APDPolicyLineEnhancement.addNewAPDPolicyInvolvedPartyOfContactType(f.manual, typekey.ContactType.TC_PERSON);
      Contact contact = party.getAccountContactRole().getAccountContact().getContact();
      assertTrue(contact instanceof Person);
      assertArrayEquals(new PolicyContactRole[]{party}, f.period.getPolicyContactRoles());
      contact.setName("Ann");
      DisplayableException e = assertThrows(DisplayableException.class, () -> APDPolicyLineEnhancement.addNewAPDPolicyInvolvedPartyForContact(f.manual, contact));
      assertEquals("Ann is already an involved party on the policy", e.getMessage());
      assertTrue(APDPolicyLineEnhancement.isIsVisualizedLine(f.manual));
    });
  }
}
