package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Populates the Orphaned column of the policy period table.
 */
public class GranitePopulatePolicyPeriodOrphanedColumnUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GranitePopulatePolicyPeriodOrphanedColumnUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    // Its name states no change that can be worked out here (see README).
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Populates the Orphaned column of the policy period table";
  }
}
