/*
 * Before the upgrade, creates the QuoteMaturityLevel column on pc_policyperiod when the table
 * exists and does not yet have the column.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;

/**
 * Adds the QuoteMaturityLevel column to the pc_policyperiod table.
 */
public class GraniteAddQuoteMaturityLevelFieldUpgradeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteAddQuoteMaturityLevelFieldUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeTable policyPeriod = getTable("pc_policyperiod");
    IBeforeUpgradeColumn column = policyPeriod.getColumn("QuoteMaturityLevel");
    // Both tests are needed: no column is made on a missing table, and a column that is already
    // there is left alone, so a second run changes nothing.
    if (policyPeriod.exists() && !column.exists()) {
      column.create();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  @Override
  public String getDescription() {
    return "Adds the QuoteMaturityLevel column to the pc_policyperiod table";
  }
}
