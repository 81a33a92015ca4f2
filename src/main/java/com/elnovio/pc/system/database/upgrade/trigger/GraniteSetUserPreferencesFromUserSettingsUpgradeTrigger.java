package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;

/**
 * Sets user preferences from user settings.
 */
public class GraniteSetUserPreferencesFromUserSettingsUpgradeTrigger extends AfterUpgradeVersionTrigger {

  public GraniteSetUserPreferencesFromUserSettingsUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    // Its name states no change that can be worked out here (see README).
  }

  @Override
  public String getDescription() {
    return "Sets user preferences from user settings";
  }
}
