/*
 * Before the upgrade, drops the pc_motorvehiclerecord table when it is present.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;

/**
 * Drops the pc_motorvehiclerecord table.
 */
public class GraniteDropMotorVehicleRecordTableUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteDropMotorVehicleRecordTableUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeTable table = getTable("pc_motorvehiclerecord");
    // Testing exists first means that a database which never had the table, or which lost it in an
    // earlier run, is passed over with nothing done.
    if (table.exists()) {
      table.drop();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Drops the pc_motorvehiclerecord table";
  }
}
