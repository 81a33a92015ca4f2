package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Moves the histories of merged accounts.
 */
public class GraniteMoveMergedHistoriesUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteMoveMergedHistoriesUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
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
    return "Moves the histories of merged accounts";
  }
}
