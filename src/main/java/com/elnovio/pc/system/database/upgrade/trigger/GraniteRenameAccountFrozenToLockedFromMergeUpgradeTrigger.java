/*
 * Before the upgrade, renames the Frozen column of pc_account to LockedFromMerge.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;

/**
 * Renames the Frozen column of the pc_account table to LockedFromMerge.
 */
public class GraniteRenameAccountFrozenToLockedFromMergeUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteRenameAccountFrozenToLockedFromMergeUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeColumn column = getTable("pc_account").getColumn("Frozen");
    // Only a Frozen column that is present gets renamed. After a first run the old name is gone,
    // so later runs do nothing.
    if (column.exists()) {
      column.rename("LockedFromMerge");
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Renames the Frozen column of the pc_account table to LockedFromMerge";
  }
}
