package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;

/**
 * Upgrades the invoicing method.
 */
public class GraniteInvoicingMethodUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteInvoicingMethodUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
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
    return "Upgrades the invoicing method";
  }
}
