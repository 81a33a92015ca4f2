package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Populates the Policy column of the message table.
 */
public class GranitePopulateMessageTablePolicyColumnUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GranitePopulateMessageTablePolicyColumnUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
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
    return "Populates the Policy column of the message table";
  }
}
