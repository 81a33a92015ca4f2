/*
 * Tests validation of installed rules against the product model and the scripts they carry. Before
 * each test the store is reset, and the model gets a coverage pattern PACollision and a typekey
 * term pattern PADeductible over Currency. The rule helper builds a rule rooted at PolicyPeriod in
 * its own bundle, with owner kind, code, value type, default script and condition elements, and
 * validates it before the commit. The tests then read validity and issue text, where separate
 * problems are joined by "; ".
 */
package gw.apd.model;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.InstalledRule;
import entity.InstalledRuleElement;

import gw.api.productmodel.CoveragePattern;
import gw.api.productmodel.TypekeyCovTermPattern;
import gw.lang.reflect.TypeSystem;
import gw.transaction.Transaction;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.InstalledRuleOwnerType;
import typekey.InstalledRuleValueType;

/** Validating installed rules. */
class InstalledRuleEnhancementTest {
  @BeforeEach
  void start() {
    APDModelFixture.start();
    PCDependencies.getProductModel().addPattern(CoveragePattern.class, Map.of("CodeIdentifier", "PACollision"));
    PCDependencies.getProductModel().addPattern(TypekeyCovTermPattern.class, Map.of("CodeIdentifier", "PADeductible", "TypelistName", "Currency"));
  }

  /**
   * The one-slot array carries the rule out of the lambda.
   */
  static InstalledRule rule(InstalledRuleOwnerType owner, String code, InstalledRuleValueType type, String script, String... conditions) {
    InstalledRule[] r = new InstalledRule[1];
    Transaction.runWithNewBundle(b -> {
      r[0] = new InstalledRule(b);
      r[0].setOwnerType(owner);
      r[0].setCodeIdentifier(code);
      r[0].setRootEntity("entity.PolicyPeriod");
      r[0].setValueType(type);
      r[0].setDefaultValueScript(script);
      for (String c : conditions) {
        InstalledRuleElement e = new InstalledRuleElement(b);
        e.setCondition(c);
        r[0].addToElements(e);
      }
      InstalledRuleEnhancement.validate(r[0]);
    });
    return r[0];
  }

  @Test
  void aRuleOfAClauseOfTheModelWithTypedScriptsIsValid() {
    // The date script suits a date rule, and the condition gives a Boolean, so there are no issues
    // and the text is empty.
    InstalledRule r = rule(InstalledRuleOwnerType.TC_CLAUSE, "PACollision", InstalledRuleValueType.TC_DATE, "PolicyPeriod.ReferenceDate",
        "PolicyPeriod.ReferenceDate != null and PolicyPeriod.PreferredCoverageCurrency.Code == 'usd'");
    assertTrue(r.getElements()[0].isValid());
    assertTrue(InstalledRuleEnhancement.isValid(r));
    assertEquals("", InstalledRuleEnhancement.getIssues(r));
  }

  @Test
  void aRuleWhoseOwnerIsInvalidReportsIt() {
    InstalledRule r = rule(InstalledRuleOwnerType.TC_CLAUSE, "PAGlass", InstalledRuleValueType.TC_DATE, "PolicyPeriod.ReferenceDate");
    assertFalse(InstalledRuleEnhancement.isValid(r));
    assertEquals("The owner of the rule is not in the product model", InstalledRuleEnhancement.getIssues(r));
    // "PolicyPeriod" alone lacks the property part a property owner needs, so the check throws
    // instead of answering false.
    InstalledRule wrongParts = rule(InstalledRuleOwnerType.TC_RISKOBJECTPROPERTY, "PolicyPeriod", InstalledRuleValueType.TC_DATE, null);
    assertThrows(IllegalStateException.class, () -> InstalledRuleEnhancement.isOwnerIsValid(wrongParts));
  }

  @Test
  void ownersAreLookedUpByKind() {
    // Property owners name a property of the root, and typekey owners add a code of that
    // property's typelist; term typekey owners name a term pattern and one of its codes.
    assertTrue(owner(InstalledRuleOwnerType.TC_RISKOBJECTPROPERTY, "PolicyPeriod.ReferenceDate"));
    assertFalse(owner(InstalledRuleOwnerType.TC_RISKOBJECTPROPERTY, "PolicyPeriod.Nothing"));
    assertTrue(owner(InstalledRuleOwnerType.TC_RISKOBJECTTYPEKEY, "PolicyPeriod.PreferredCoverageCurrency.eur"));
    assertFalse(owner(InstalledRuleOwnerType.TC_RISKOBJECTTYPEKEY, "PolicyPeriod.PreferredCoverageCurrency.yen"));
    assertTrue(owner(InstalledRuleOwnerType.TC_TERMTYPEKEY, "PADeductible.gbp"));
    assertFalse(owner(InstalledRuleOwnerType.TC_CLAUSETERM, "PALimit"));
    // Loads an option pattern with the option 250, whose choice code "d250" is then an accepted
    // owner.
    com.elnovio.pc.api.productmodel.Model.options("PADed", "DedTable", 250);
    assertTrue(owner(InstalledRuleOwnerType.TC_TERMOPTIONCHOICE, "d250"), "an option of a loaded option pattern");
  }

  /**
   * No value type or script is given, so only the owner is judged.
   */
  private static boolean owner(InstalledRuleOwnerType type, String code) {
    return InstalledRuleEnhancement.isOwnerIsValid(rule(type, code, null, null));
  }

  @Test
  void scriptsOfTheWrongTypeOrThatDoNotParseAreIssues() {
    InstalledRule wrongType = rule(InstalledRuleOwnerType.TC_CLAUSE, "PACollision", InstalledRuleValueType.TC_INTEGER, "PolicyPeriod.ReferenceDate");
    // Each script is checked as "return ..." against the rule's type: a Date fails an Integer
    // rule, while "-2 * 3 + 1" passes. Each failing condition, which must give a Boolean, adds its
    // own issue.
    assertEquals("The expression \"return PolicyPeriod.ReferenceDate\" gives java.util.Date, not Integer", InstalledRuleEnhancement.getIssues(wrongType));
    assertTrue(InstalledRuleEnhancement.isValid(rule(InstalledRuleOwnerType.TC_CLAUSE, "PACollision", InstalledRuleValueType.TC_INTEGER, "-2 * 3 + 1")));
    InstalledRule badElement = rule(InstalledRuleOwnerType.TC_CLAUSE, "PACollision", null, null, "PolicyPeriod.Nothing == 1", "PolicyPeriod.ReferenceDate");
    assertFalse(InstalledRuleEnhancement.isValid(badElement));
    assertEquals("The expression \"return PolicyPeriod.Nothing == 1\" does not parse; The expression \"return PolicyPeriod.ReferenceDate\" gives java.util.Date, not Boolean",
        InstalledRuleEnhancement.getIssues(badElement));
    // The root must be an entity type, and an unclosed parenthesis produces a non-null message.
    assertEquals("java.lang.String is not an entity type", InstalledRuleGosuValidator.validateGosuSnippet("java.lang.String", "1", TypeSystem.get(Integer.class)));
    assertNotNull(InstalledRuleGosuValidator.validateGosuSnippet("entity.PolicyPeriod", "(1", TypeSystem.get(Integer.class)));
  }
}
