package com.elnovio.pc.system.database.upgrade.trigger;

import com.elnovio.pl.system.database.upgrade.TypeKeyUpgradeHelper;

import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;

/**
 * Need to rename a few tables that used to be extensions but are no longer so:
 * 1. pctl_productmode_ext -> pctl_productmode
 * 2. pctl_ratingscale_ext -> pctl_ratingscale
 * 3. pcx_costcode_ext -> pcx_costcode
 * 4. pcx_costname_ext -> pcx_costname
 * This trigger updates references to ChargePatterns that have been removed under CostCode.
 * Change PremiumIncTax -> PremiumIncludingTaxes
 * Change Surcharge -> Taxes
 */
public class GraniteRenameAPDTablesWithExtAndUpdateChargePatternReferencesInCostCodeTrigger extends BeforeUpgradeVersionTrigger {

  public GraniteRenameAPDTablesWithExtAndUpdateChargePatternReferencesInCostCodeTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    final IBeforeUpgradeTable apdTable = this.getTable("pcx_apdproduct");
    // All renames and the charge pattern update are skipped when pcx_apdproduct is absent.
    if (apdTable.exists()) { // only applies to upgrade if APD was previously present
      updateTypelistTableNames();
      updateCostCodeExtTableNames();
      // This must follow updateCostCodeExtTableNames because it looks up pcx_costcode by its new
      // name. Run earlier against a database still using pcx_costcode_ext, exists() would be false
      // and no rows would change.
      updateCostCodeChargePattern();
    }
  }

  @Override
  public boolean hasVersionCheck() {
    return false;
  }

  public String getDescription() {
    return "Update table names that are no longer extensions - typelists ProductMode and RatingScale, entity CostCode. " +
    "Update references to ChargePatterns that have been removed under CostCode.";
  }

  /**
   * A missing source table is skipped rather than failing. A database already using the new name
   * passes through unchanged.
   */
  private void updateTableName(String currentName, String newName) {
    final IBeforeUpgradeTable table = this.getTable(currentName);
    if (table.exists()) {
      table.rename(newName);
    }
  }

  private void updateTypelistTableNames() {
    // rename pctl_productmode table
    updateTableName("pctl_productmode_ext", "pctl_productmode");

    // rename pctl_ratingscale table
    updateTableName("pctl_ratingscale_ext", "pctl_ratingscale");
  }

  private void updateCostCodeExtTableNames(){
    // rename pcx_costcode table
    updateTableName("pcx_costcode_ext", "pcx_costcode");

    // rename pcx_costname table
    updateTableName("pcx_costname_ext", "pcx_costname");
  }

  /**
   * Changes the chargepattern ChargePattern.PremiumIncTax to ChargePattern.PremiumIncludingTaxes
   * and ChargePattern.Surcharge to ChargePattern.Taxes in the pcx_costcode table.
   */
  private void updateCostCodeChargePattern() {
    final IBeforeUpgradeTable costCodeTable = this.getTable("pcx_costcode");

      if (costCodeTable.exists()) {
        final IBeforeUpgradeColumn chargePatternColumn = costCodeTable.getColumn("chargepattern");
        IBeforeUpgradeUpdateBuilder updatePremiumInclTaxes = costCodeTable.update();
        updatePremiumInclTaxes.set(chargePatternColumn, TypeKeyUpgradeHelper.getTypeKeyID("ChargePattern","PremiumIncludingTaxes"));
        // Only rows still holding the old PremiumIncTax id change.
        updatePremiumInclTaxes.compare(chargePatternColumn, Relop.Equals, TypeKeyUpgradeHelper.getTypeKeyID("ChargePattern","PremiumIncTax"));
        updatePremiumInclTaxes.execute();

        IBeforeUpgradeUpdateBuilder updateSurcharge = costCodeTable.update();
        updateSurcharge.set(chargePatternColumn, TypeKeyUpgradeHelper.getTypeKeyID("ChargePattern","Taxes"));
        // This matches only Surcharge. Rows just set to PremiumIncludingTaxes are not touched, so
        // the two updates do not interact.
        updateSurcharge.compare(chargePatternColumn, Relop.Equals, TypeKeyUpgradeHelper.getTypeKeyID("ChargePattern", "Surcharge"));
        updateSurcharge.execute();
      }
  }
}
