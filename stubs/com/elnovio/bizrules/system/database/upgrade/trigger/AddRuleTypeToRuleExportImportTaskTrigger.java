// Stand-in for the platform: a trigger of the business-rules module's upgrade.
package com.elnovio.bizrules.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;

/**
 * Adds the RuleType column to the pc_ruleexportimporttask table.
 */
public class AddRuleTypeToRuleExportImportTaskTrigger extends BeforeUpgradeVersionTrigger {

  public AddRuleTypeToRuleExportImportTaskTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeTable task = getTable("pc_ruleexportimporttask");
    IBeforeUpgradeColumn column = task.getColumn("RuleType");
    if (task.exists() && !column.exists()) {
      column.create();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Adds the RuleType column to the pc_ruleexportimporttask table";
  }
}
