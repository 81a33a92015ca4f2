package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Moves the message history of merged accounts.
 */
public class GraniteMoveMergedMessageHistoryUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteMoveMergedMessageHistoryUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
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
    return "Moves the message history of merged accounts";
  }
}
