package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Adds the ActionInitiated contingency status.
 */
public class GraniteAddActionInitiatedContingencyStatusUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteAddActionInitiatedContingencyStatusUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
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
    return "Adds the ActionInitiated contingency status";
  }
}
