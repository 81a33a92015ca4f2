/*
 * Checks that committing a new line prefix and code identifier rewrites derived values across the
 * whole line. The first bundle builds one bean of each kind the line holds and keeps them in an
 * array. The second bundle changes only the prefix and code identifier. The assertions show that
 * each kept public ID, the line's own ID and the product link now use the new values, that the
 * product's update date has moved forward, and that no changed fields are left pending.
 */
package gw.apd.model;

import static org.junit.jupiter.api.Assertions.*;

import entity.APDAttributeRule;
import entity.APDCoverage;
import entity.APDDropdownEntry;
import entity.APDField;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDTerm;
import entity.KeyableBean;

import gw.transaction.Transaction;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import typekey.APDFieldType;
import typekey.APDRuleType;

/** The pre-update plugin of product lines, run by the commit. */
class APDProductLinePreUpdateTest {
  @Test
  void changedPrefixAndCodeIdentifierReachTheWholeLine() {
    APDModelFixture m = APDModelFixture.start().productWithLine();
    // The holder array carries the beans built inside the lambda out to the checks.
    KeyableBean[][] beans = new KeyableBean[1][];
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDField field = m.field("Usage", APDFieldType.TC_TYPEKEY);
      APDDropdownEntry entry = APDAttributeEnhancement.addDropdownEntry(field);
      APDCoverage coverage = m.coverage("Collision");
      APDTerm term = APDClauseEnhancement.createAndAddTerm(coverage);
      APDAttributeRule rule = APDAttributeEnhancement.createAndAddRule(term, APDRuleType.TC_EXISTENCE);
      APDRuleElement element = APDRuleEnhancement.createAndAddElement(rule);
      APDRuleCondition condition = APDRuleElementEnhancement.createAndAddRuleCondition(element);
      APDClauseEnhancement.setHasSchedule(coverage, true);
      APDTerm itemTerm = APDClauseEnhancement.createAndAddScheduleTerm(coverage);
      assertSame(coverage, APDScheduledItemEnhancement.getOwningClause(coverage.getScheduledItem()));
      beans[0] = new KeyableBean[]{field, entry, coverage, term, rule, element, condition, m.line.getCoreFields()[0], coverage.getScheduledItem(), itemTerm,
          APDCoverageEnhancement.createAndAddCostDefinition(coverage)};
    });
    // Backdating the update date to the epoch lets the later after-check prove that the commit
    // refreshed it.
    m.product.setFieldValue("DateUpdated", new Date(0));
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      m.line.setLinePrefix("PB");
      m.line.setCodeIdentifier("PBLine");
    });
    for (KeyableBean bean : beans[0]) {
      assertTrue(bean.getPublicID().startsWith("PB:"), bean + " " + bean.getPublicID());
    }
    assertEquals("PBLine", m.line.getPublicID());
    assertSame(m.line, APDCoverableEnhancement.getProductLine(((APDCoverage) beans[0][2]).getScheduledItem()));
    assertEquals("PA:PB", m.product.getProductLines()[0].getPublicID());
    assertTrue(m.product.getDateUpdated().after(new Date(0)));
    assertEquals(List.of(), List.of(m.line.getChangedFields().toArray()));
  }
}
