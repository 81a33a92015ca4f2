/*
 * Before the upgrade, drops the PrimaryDriver column from pc_vehicledriver when that column is
 * present.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;

/**
 * Drops the PrimaryDriver column of the pc_vehicledriver table.
 */
public class GraniteDropPrimaryDriverColumnFromVehicleDriverTableVersionTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteDropPrimaryDriverColumnFromVehicleDriverTableVersionTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeColumn column = getTable("pc_vehicledriver").getColumn("PrimaryDriver");
    // Only the column's own existence decides the drop, so a second run, or a database that
    // already lacks PrimaryDriver, changes nothing. No version check is paired with this trigger.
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
    return "Drops the PrimaryDriver column of the pc_vehicledriver table";
  }
}
