package gw.apd.model;

import entity.InstalledRuleElement;

import gw.lang.reflect.TypeSystem;

import manifold.internal.runtime.Bootstrap;

public class InstalledRuleElementEnhancement {
  static {
    Bootstrap.init();
  }

  /**
   * Checks that the element's condition is a Boolean expression over the root entity and records
   * the outcome: Valid, and the validator's message as the Issue (null when valid).
   */
  public static void validate(InstalledRuleElement element, String rootEntity) {
    String issue = InstalledRuleGosuValidator.validateGosuSnippet(rootEntity, element.getCondition(), TypeSystem.get(Boolean.class));
    element.setValid(issue == null);
    element.setIssue(issue);
  }
}
