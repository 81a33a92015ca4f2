/*
 * Checks how RuleSetImpl picks a value for a PolicyLine: each rule's conditions are scripts run
 * against the line, the rule with the lowest sequence whose conditions all hold gives its result,
 * and otherwise the calculated default script and then the fixed default apply. setUp builds a
 * fresh line with a pattern code and a branch. The rule helper wraps one condition, and evaluate
 * builds a set keyed "PolicyLine.Limit" with the fixed default "fixed" and runs it on that line.
 */
package com.elnovio.pc.api.productedition;

import static org.junit.jupiter.api.Assertions.*;

import entity.PolicyLine;
import entity.PolicyPeriod;

import gw.pl.persistence.core.BeanStore;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RuleSetImplTest {
  private PolicyLine line;

  @BeforeEach
  void setUp() {
    // Empties the bean store so beans made by an earlier test are not seen by this one.
    BeanStore.clear();
    line = new PolicyLine();
    line.setPatternCode("PALine");
    // The branch is set so that conditions such as "PolicyLine.Branch != null" hold.
    line.setBranch(new PolicyPeriod(line));
  }

  private static Rule<String> rule(int seq, String condition, String result) {
    return new Rule<>(seq, java.util.Collections.singletonList(condition), result);
  }

  private String evaluate(String calculated, Rule<String>... rules) {
    return new RuleSetImpl<>("PolicyLine.Limit", "fixed", calculated, List.of(rules)).evaluate(line);
  }

  @Test
  void conditionsAreScriptsOnTheRoot() {
    // Both rules match, and sequence 1 wins although it is listed second, so rules are tried by
    // sequence and not by list order.
    assertEquals("b", evaluate(null, rule(2, "PolicyLine.PatternCode == 'PALine'", "a"), rule(1, "PolicyLine.Branch != null", "b")));
    assertEquals("a", evaluate(null, new Rule<>(1, List.of("PolicyLine.Branch != null", "PolicyLine.PatternCode == 'PALine'"), "a")));
    // Every condition of a rule must hold: one false condition makes the rule miss.
    assertEquals("fixed", evaluate(null, new Rule<>(1, List.of("PolicyLine.Branch != null", "PolicyLine.PatternCode == 'X'"), "a")));
    assertEquals("a", evaluate(null, rule(1, "", "a")));
    // A matching rule with a null result gives the fixed default.
    assertEquals("fixed", evaluate(null, rule(1, "true", null)));
    // A condition that does not parse makes its rule miss, and the next rule is tried.
    assertEquals("b", evaluate(null, rule(1, "PolicyLine.PatternCode ==", "a"), rule(2, "true", "b")));
    assertEquals("fixed", evaluate(null, rule(1, "NoSuchEntity.Name == 'x'", "a")));
    assertEquals("fixed", evaluate(null, rule(1, "PolicyLine.NoSuchProperty == null", "a")), "a property the root lacks does not compile");
    assertEquals("a", evaluate(null, rule(1, "PolicyLine.Branch.Job.Policy == null", "a")), "null values still navigate");
    assertEquals("fixed", evaluate(null));
  }

  @Test
  void theCalculatedDefaultComesBeforeTheFixedOne() {
    // The calculated default is a script on the root, so "PALine" + '!' gives "PALine!".
    assertEquals("PALine!", evaluate("PolicyLine.PatternCode + '!'", rule(1, "false", "a")));
    assertEquals("fixed", evaluate("PolicyLine.PatternCode +", rule(1, "false", "a")));
    assertEquals("fixed", evaluate(" ", rule(1, "false", "a")));
  }

  @Test
  void anInvalidRuleGivesTheDefaultOnADevelopmentServer() {
    // Rule 1 matches, yet the set returns its fixed default because the second rule is built as
    // invalid, with false and a message.
    assertEquals("fixed", evaluate(null, rule(1, "true", "a"), new Rule<>(2, List.of("true"), "b", false, "bad condition")));
    // A rule built with null flags does not give "b" either; the calculated default "PALine" is
    // returned instead.
    assertEquals("PALine", evaluate("PolicyLine.PatternCode", new Rule<>(1, List.of("true"), "b", null, null)));
  }

  @Test
  void conditionsMayNameTheRootAfterItsEntityType() {
    // The root is a subtype of PolicyLine, and its condition still names the root "PolicyLine".
    PolicyLine subtype = new PALine();
    subtype.setPatternCode("PALine");
    RuleSetImpl<String> rules = new RuleSetImpl<>("PolicyLine.Limit", "fixed", List.of(rule(1, "PolicyLine.PatternCode == 'PALine'", "a")));
    assertEquals("a", rules.evaluate(subtype));
  }

  /**
   * An empty subclass, so the root's runtime type is not PolicyLine itself.
   */
  static class PALine extends PolicyLine {
  }
}
