// Stand-in for the platform: a trigger of the business-rules module's upgrade.
package com.elnovio.bizrules.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;

/**
 * Drops the Subtype column of the pc_rulehead and pc_ruleversion tables.
 */
public class DropRuleHeadAndRuleVersionSubtypesTrigger extends BeforeUpgradeVersionTrigger {

  public DropRuleHeadAndRuleVersionSubtypesTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    for (String name : new String[]{"pc_rulehead", "pc_ruleversion"}) {
      IBeforeUpgradeColumn column = getTable(name).getColumn("Subtype");
      if (column.exists()) {
        column.drop();
      }
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Drops the Subtype column of the pc_rulehead and pc_ruleversion tables";
  }
}
