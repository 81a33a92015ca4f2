/*
 * Before the upgrade, drops the LossRatio column from pc_policyterm when that column is present.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;

/**
 * Drops the LossRatio column of the pc_policyterm table.
 */
public class GraniteDropLossRatioColumnFromPolicyTermTableVersionTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteDropLossRatioColumnFromPolicyTermTableVersionTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeColumn column = getTable("pc_policyterm").getColumn("LossRatio");
    // Only the column's existence decides the drop, so a database that already lacks LossRatio is
    // left unchanged and the trigger can run again without effect.
    if (column.exists()) {
      column.drop();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Drops the LossRatio column of the pc_policyterm table";
  }
}
