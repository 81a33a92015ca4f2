/*
 * Before the upgrade, drops the ValidQuote column from pc_policyperiod when that column is
 * present.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;

/**
 * Drops the ValidQuote column of the pc_policyperiod table.
 */
public class GraniteDropValidQuoteColumnFromPolicyPeriodTableVersionTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteDropValidQuoteColumnFromPolicyPeriodTableVersionTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeColumn column = getTable("pc_policyperiod").getColumn("ValidQuote");
    // Dropping only after exists returns true leaves a database without ValidQuote untouched, so
    // the trigger can run more than once with no further effect.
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
    return "Drops the ValidQuote column of the pc_policyperiod table";
  }
}
