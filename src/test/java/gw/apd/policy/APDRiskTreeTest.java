/*
 * Edits a built risk tree through the enhancement calls and checks the counts, sequences and
 * orders that result in both the risk objects and the design. Most tests start from the fixture's
 * risk line: the line, one vehicle child, Make and Limit fields, and the collision coverage with
 * its deductible term and two cost definitions. The last test builds a policy instead, resolving
 * its product names and adding an involved party to the manual line.
 */
package gw.apd.policy;

import static gw.apd.policy.APDRiskCoverableEnhancement.*;
import static gw.apd.policy.APDRiskFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.*;

import gw.apd.model.*;
import gw.api.productmodel.Product;
import gw.api.util.DisplayableException;
import gw.transaction.Transaction;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;

/** A policy's risk tree built and edited. */
class APDRiskTreeTest {
  APDRiskFixture f;

  @BeforeEach
  void start() {
    f = APDRiskFixture.start();
  }

  @Test
  void childrenFieldsPricingAndClausesAreAddedAndRemoved() {
    f.run(rpl -> {
      APDRiskCoverable first = getChildRiskCoverables(rpl)[0];
      APDRiskCoverable second = createAndAddChildRiskCoverable(rpl, f.vehicle);
      // The new vehicle follows the built one, so it gets 2.
      assertEquals(2, (int) second.getSequenceNumber());
      removeChildRiskCoverable(rpl, first);
      // Removing the first vehicle renumbers its sibling from 2 to 1.
      assertEquals(1, (int) second.getSequenceNumber());
      assertArrayEquals(new APDRiskCoverable[]{rpl, second}, getAllRiskCoverables(rpl));
      APDRiskField rf = createAndAddField(rpl);
      // Make and Limit hold 1 and 2, so the new field's model attribute gets 3.
      assertEquals(3, (int) rf.getAttribute().getSequence());
      removeField(rpl, rf);
      // Removing the risk field also removes its model field, leaving Make and Limit.
      assertEquals(2, f.line.getFields().length);
      removePricing(rpl, createAndAddPricing(rpl));
      // Removing a pricing also removes its new cost definition from the line.
      assertArrayEquals(new APDRiskCostDefinition[]{f.lineCost}, f.line.getCostDefinitions());
      setClauseExists(rpl, f.garage, true);
      assertEquals(f.garage, getRiskConditions(rpl)[0].getCondition());
      setClauseExists(rpl, f.garage, false);
      assertEquals(0, getRiskConditions(rpl).length);
      // Expected true with lineCost still on the line.
      assertTrue(isHasPricing(rpl));
      f.make.setIdentifier(true);
      rpl.getRiskFields()[0].setStringValue("Ford");
      // Only Make is marked as an identifier, so its value alone forms the text.
      assertEquals("Ford", getIdentifiers(rpl));
      APDRiskExposure driver = APDExposureEnhancement.buildRiskExposure(f.driver, second);
      f.age.setBasisScalingKey(true);
      driver.getFields()[0].setIntegerValue(40);
      // The pattern allows one or more spaces between the comma and 40.
      assertTrue(APDRiskExposureEnhancement.getIdentifiers(driver).matches("None, +40"));
      removeExposure(second, driver);
      assertEquals(0, second.getRiskExposures().length);
    });
  }

  @Test
  void termsScheduleItemsAndCoveragePricingAreEdited() {
    f.run(rpl -> {
      APDRiskCoverage collision = getRiskCoverages(rpl)[0];
      APDRiskTerm extra = APDRiskClauseEnhancement.createAndAddStandardTerm(collision);
      // The deductible holds sequence 1, so the extra term gets 2.
      assertEquals(2, (int) extra.getAttribute().getSequence());
      APDRiskClauseEnhancement.removeStandardTerm(collision, extra);
      assertEquals(1, f.collision.getTerms().length);
      APDRiskClauseEnhancement.setSchedule(collision, true);
      APDTerm vin = APDClauseEnhancement.createAndAddScheduleTerm(f.collision);
      APDRiskScheduleItem item = APDRiskClauseEnhancement.createAndAddScheduleItem(collision);
      // The schedule term added to the model is built into the new item.
      assertEquals(vin, item.getItemTerms()[0].getAttribute());
      APDRiskClauseEnhancement.setSchedule(collision, false);
      // Turning the schedule off removes the items and clears the model's schedule flag.
      assertEquals(0, collision.getRiskItems().length);
      assertFalse(APDClauseEnhancement.isHasSchedule(f.collision));
      APDRiskCovPricing pricing = APDRiskCoverageEnhancement.createAndAddPricing(collision);
      // Premium and fee hold 1 and 2, so the new cost definition gets 3.
      assertEquals(3, (int) pricing.getCostDefinition().getPricingOrder());
      APDRiskCoverageEnhancement.removePricing(collision, pricing);
      assertEquals(2, f.collision.getCostDefinitions().length);
    });
  }

  @Test
  void aRemovedScheduleItemTakesItsTermsAlong() {
    f.run(rpl -> {
      APDRiskCoverage collision = getRiskCoverages(rpl)[0];
      APDRiskClauseEnhancement.setSchedule(collision, true);
      APDClauseEnhancement.createAndAddScheduleTerm(f.collision);
      APDRiskClauseEnhancement.removeScheduleItem(collision, APDRiskClauseEnhancement.createAndAddScheduleItem(collision));
      assertEquals(0, APDRiskClauseEnhancement.getScheduleRiskTerms(collision).length);
    });
    // Checked after the bundle closes: no schedule term is left in the store, so the term went
    // with its removed item.
    assertEquals(0, gw.pl.persistence.core.BeanStore.all(APDRiskScheduleTerm.class).size());
  }

  @Test
  void fieldsMoveAndAreEditableByTheirExistenceRules() {
    f.run(rpl -> {
      APDRiskField make = rpl.getRiskFields()[0], limit = rpl.getRiskFields()[1];
      APDRiskFieldEnhancement.moveUp(limit);
      // The second move changes nothing, since Limit is already first.
      APDRiskFieldEnhancement.moveUp(limit);
      assertEquals(1, (int) f.limitField.getSequence());
      assertEquals(2, (int) f.make.getSequence());
      // Moving down swaps Limit back behind Make.
      APDRiskFieldEnhancement.moveDown(limit);
      assertEquals(2, (int) f.limitField.getSequence());
      assertTrue(APDRiskFieldEnhancement.isEditableInUI(make));
      APDField commercial = field(f.line, "Commercial", APDFieldType.TC_BOOLEAN);
      APDAttributeRule rule = APDAttributeEnhancement.createAndAddRule(f.make, APDRuleType.TC_EXISTENCE);
      // Make is unavailable by default and becomes required only when the Commercial field is
      // true.
      rule.setDefaultExistence(APDDataExistenceType.TC_UNAVAILABLE);
      APDRuleElement whenCommercial = APDRuleEnhancement.createAndAddElement(rule);
      whenCommercial.setExistence(APDDataExistenceType.TC_REQUIRED);
      APDRuleCondition condition = APDRuleElementEnhancement.createAndAddRuleCondition(whenCommercial);
      condition.setAttribute(commercial);
      condition.setBitValue(true);
      APDRiskField flag = APDFieldEnhancement.buildField(commercial, rpl);
      // Once the Commercial risk field exists but is not yet true, Make falls back to unavailable
      // and is no longer editable.
      assertFalse(APDRiskFieldEnhancement.isEditableInUI(make));
      flag.setBitValue(true);
      assertEquals(APDDataExistenceType.TC_REQUIRED, APDDataFieldEnhancement.getAvailability(make));
      assertTrue(APDRiskTermEnhancement.isEditableInUI(getRiskCoverages(rpl)[0].getRiskTerms()[0]));
    });
  }

  @Test
  void policyProductNamesAndInvolvedParties() {
    // Registered before the bundle so that the product code PP resolves to these names.
    PCDependencies.getProductModel().addPattern(Product.class, Map.of("CodeIdentifier", "PP", "DisplayName", "Personal", "Description", "Personal lines"));
    Transaction.runWithNewBundle(b -> {
      load(b);
      Policy policy = new Policy(b);
      policy.setProductCode("PP");
      assertEquals("Personal", PolicyEnhancement.getProductDisplayName(policy));
      assertEquals("Personal lines", PolicyEnhancement.getProductDescription(policy));
      policy.setAPDProduct(f.line.getProducts()[0].getProduct());
      // Once an APD product is set, its name Auto is shown instead of the pattern's display name.
      assertEquals("Auto", PolicyEnhancement.getProductDisplayName(policy));
      policy.setAccount(new Account(b));
      // The period is tied to a policy with an account before any party is added.
      f.period.setPolicy(policy);
      APDPolicyInvolvedParty party = APDPolicyLineEnhancement.addNewAPDPolicyInvolvedPartyOfContactType(f.manual, typekey.ContactType.TC_PERSON);
      Contact ann = party.getAccountContactRole().getAccountContact().getContact();
      ann.setName("Ann");
      assertArrayEquals(new PolicyContactRole[]{party}, f.period.getPolicyContactRoles());
      // Adding the same contact a second time is refused, with the contact's name in the message.
      DisplayableException e = assertThrows(DisplayableException.class, () -> APDPolicyLineEnhancement.addNewAPDPolicyInvolvedPartyForContact(f.manual, ann));
      assertEquals("Ann is already an involved party on the policy", e.getMessage());
      assertTrue(APDPolicyLineEnhancement.isIsVisualizedLine(f.manual));
    });
  }
}
