/*
 * Tests rules that make one field depend on another. Before each test, the line gets a typekey
 * field Usage with the entry Business, and an integer field Mileage whose existence rule marks it
 * required when Usage is Business. The tests check how that dependency is found, described and
 * enforced on removal, how rule elements are renumbered and an empty rule is removed, and which
 * tag types stay on offer once tags are added.
 */
package gw.apd.model;

import static org.junit.jupiter.api.Assertions.*;

import entity.APDAttributeRule;
import entity.APDDropdownEntry;
import entity.APDField;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.GWAPDAttributeEntityEnhancement;
import entity.GWAPDClauseEntityEnhancement;
import entity.GWAPDDropdownEntryEntityEnhancement;

import gw.api.util.DisplayableException;
import gw.transaction.Transaction;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDDataExistenceType;
import typekey.APDFieldType;
import typekey.APDRuleType;
import typekey.APDTagType;

/** Rules, tags and dependency checks. */
class APDRuleEnhancementTest {
  APDModelFixture m;
  APDField usage;
  APDField mileage;
  APDDropdownEntry business;
  APDAttributeRule rule;
  APDRuleCondition condition;

  @BeforeEach
  void start() {
    m = APDModelFixture.start().productWithLine();
    Transaction.runWithNewBundle(b -> {
      b.add(m.line);
      usage = m.field("Usage", APDFieldType.TC_TYPEKEY);
      business = APDAttributeEnhancement.addDropdownEntry(usage);
      business.setName("Business");
      mileage = m.field("Mileage", APDFieldType.TC_INTEGER);
      rule = APDAttributeEnhancement.createAndAddRule(mileage, APDRuleType.TC_EXISTENCE);
      APDRuleElement element = APDRuleEnhancement.createAndAddElement(rule);
      element.setExistence(APDDataExistenceType.TC_REQUIRED);
      condition = APDRuleElementEnhancement.createAndAddRuleCondition(element);
      condition.setAttribute(usage);
      condition.setCodeValue(business);
    });
  }

  @Test
  void ruleOnAPeerDependsOnTheAttribute() {
    // The rule's default stays captured; only its element sets required.
    assertEquals(APDDataExistenceType.TC_CAPTURED, rule.getDefaultExistence());
    assertEquals("PA:", rule.getRuleElements()[0].getPublicID().substring(0, 3));
    // Usage conditions a peer because Mileage's rule tests it, and Mileage conditions nothing. The
    // display text joins line, field and entry names.
    assertTrue(APDAttributeEnhancement.isUsedToConditionPeer(usage));
    assertFalse(APDAttributeEnhancement.isUsedToConditionPeer(mileage));
    assertEquals(List.of(condition), APDAttributeEnhancement.getDependentRuleConditions(usage));
    assertEquals("Auto line:Mileage when Auto line:Usage is Business", APDRuleElementEnhancement.getDisplayInfo(rule.getRuleElements()[0]));
    List<?> candidates = Arrays.asList(APDRuleEnhancement.getCandidateDataRuleAttributes(rule));
    // Candidates for conditions leave out the field that owns the rule.
    assertTrue(candidates.contains(usage) && !candidates.contains(mileage));
    assertTrue(APDRuleEnhancement.isContainsCondition(rule));
  }

  @Test
  void anAttributeThatConditionsARuleCannotBeRemoved() {
    Transaction.runWithNewBundle(b -> {
      // Removing a field or entry that a condition names is refused, with a message listing each
      // dependent condition. Removing Mileage works and renumbers Usage from 2 to 1.
      DisplayableException e = assertThrows(DisplayableException.class, () -> APDCoverableEnhancement.removeField(m.line, usage));
      assertEquals("Rule conditions depend on Usage:\n- Auto line:Mileage when Auto line:Usage is Business", e.getMessage());
      e = assertThrows(DisplayableException.class, () -> APDAttributeEnhancement.removeDropdownEntry(usage, business));
      assertTrue(e.getMessage().startsWith("Rule conditions depend on Business:"));
      APDCoverableEnhancement.removeField(m.line, mileage);
      assertEquals(1, (int) usage.getSequence());
    });
  }

  @Test
  void redundantRulesAreRemovedAndElementsRenumbered() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      // The rule already has one element, so the new one is 2 and becomes 1 once the first is
      // removed. With no elements left, the rule ends up among the bundle's removed beans.
      APDRuleElement second = APDRuleEnhancement.createAndAddElement(rule);
      assertEquals(2, (int) second.getSequence());
      APDRuleEnhancement.removeElement(rule, rule.getRuleElements()[0]);
      assertEquals(1, (int) second.getSequence());
      APDRuleEnhancement.removeElement(rule, second);
      APDRuleEnhancement.removeIfUnnecessary(rule);
      assertTrue(b.getRemovedBeans().contains(rule));
    });
  }

  @Test
  void tagsAreAddedAndOfferedByType() {
    Transaction.runWithNewBundle(b -> {
      GWAPDAttributeEntityEnhancement.createAndAddTag(mileage, APDTagType.TC_AUTO);
      // Once Auto is used, only Property and Liability are offered; in the same way, Legacy is no
      // longer offered for the entry after being added.
      assertEquals(List.of(APDTagType.TC_PROPERTY, APDTagType.TC_LIABILITY), Arrays.asList(GWAPDAttributeEntityEnhancement.getAvailableTagTypes(mileage)));
      assertEquals("Auto", GWAPDAttributeEntityEnhancement.getTagDisplayValue(mileage));
      assertEquals("Mileage", GWAPDAttributeEntityEnhancement.getContainerName(mileage));
      APDRule legacy = GWAPDDropdownEntryEntityEnhancement.createAndAddTag(business, APDTagType.TC_LEGACY);
      assertArrayEquals(new APDRule[]{legacy}, GWAPDDropdownEntryEntityEnhancement.getTagRules(business));
      assertFalse(Arrays.asList(GWAPDDropdownEntryEntityEnhancement.getAvailableTagTypes(business)).contains(APDTagType.TC_LEGACY));
      assertEquals(1, GWAPDAttributeEntityEnhancement.getTagRules(mileage).length);
      assertTrue(GWAPDAttributeEntityEnhancement.isShowDisplayValue(mileage));
      var cov = m.coverage("Collision");
      GWAPDClauseEntityEnhancement.createAndAddTag(cov, APDTagType.TC_PROPERTY);
      assertEquals("Property", GWAPDClauseEntityEnhancement.getTagDisplayValue(cov));
    });
  }
}
