// Stand-in for the platform: the server hooks of the business rules module.
package com.elnovio.bizrules.system.dependency;

public class BizRulesInitTab {
  private static final BizRulesInitTab INSTANCE = new BizRulesInitTab();

  public static BizRulesInitTab getInstance() {
    return INSTANCE;
  }
}
