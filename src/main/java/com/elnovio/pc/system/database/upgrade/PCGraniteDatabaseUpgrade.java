/*
 * Declares the data-model upgrade for major version 15, tied to platform major version 8. It gives
 * the upgrade framework two newly built lists of changes, one before the version upgrade and one
 * after. Each entry is a trigger or check constructed with an integer argument. Most entries are
 * wrapped by DatamodelChangeWithoutArchivedDocumentChange.make; a few are added directly, and the
 * single check goes in through BeforeUpgradeVersionCheckWrapper. These methods keep no state, so
 * each call returns a separate list of new trigger objects.
 */
package com.elnovio.pc.system.database.upgrade;

import com.elnovio.bizrules.system.database.upgrade.trigger.AddRuleTypeToRuleExportImportTaskTrigger;
import com.elnovio.bizrules.system.database.upgrade.trigger.DropRuleHeadAndRuleVersionSubtypesTrigger;
import com.elnovio.pc.system.database.upgrade.check.GraniteNoDuplicateABUIDVersionCheck;
import com.elnovio.pc.system.database.upgrade.trigger.FixIncorrectlyRetiredRIRisksUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteAddActionInitiatedContingencyStatusUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteAddActivityPatternUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteAddQuoteMaturityLevelFieldUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteDropETLPurgedRootTableUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteDropLossRatioColumnFromPolicyTermTableVersionTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteDropMotorVehicleRecordTableUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteDropPrimaryDriverColumnFromVehicleDriverTableVersionTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteDropValidQuoteColumnFromPolicyPeriodTableVersionTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteInvoicingMethodUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteMoveMergedHistoriesUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteMoveMergedMessageHistoryUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteMoveScheduleLinkedClauseTermsToParentClauseTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GranitePopulateHistoryTablePolicyColumnUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GranitePopulateMessageTablePolicyColumnUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GranitePopulatePolicyPeriodOrphanedColumnUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteRemoveCreateUWIssuePermissionUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteRenameAPDTablesWithExtAndUpdateChargePatternReferencesInCostCodeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteRenameAccountFrozenToLockedFromMergeUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteSetUserPreferencesFromUserSettingsUpgradeTrigger;
import com.elnovio.pc.system.database.upgrade.trigger.GraniteUpdateCodeIdentifierUpgradeTrigger;
import com.elnovio.pl.system.database.upgrade.DatamodelUpgradeBase;

import gw.api.database.upgrade.DatamodelChangeWithoutArchivedDocumentChange;
import gw.api.database.upgrade.after.AfterUpgradeVersionTrigger;
import gw.api.database.upgrade.before.BeforeUpgradeVersionCheckWrapper;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.datamodel.upgrade.IDatamodelChange;

import java.util.ArrayList;
import java.util.List;

public class PCGraniteDatabaseUpgrade extends DatamodelUpgradeBase
{
  /**
   * Passed to the DatamodelUpgradeBase constructor, while getAssociatedPlatformMajorVersion
   * reports a separate, hard-coded 8.
   */
  public static final int MAJOR_VERSION = 15;

  public PCGraniteDatabaseUpgrade()
  {
    super(MAJOR_VERSION);
  }

  @Override
  public int getAssociatedPlatformMajorVersion() {
    return 8;
  }

  @Override
  public List<IDatamodelChange<? extends BeforeUpgradeVersionTrigger>> getBeforeUpgradeDatamodelChanges() {
    // The list ends up with 23 entries in insertion order, and their integer arguments never
    // decrease along it: 0, 0, 1, 12, 12, 26, 28, 29, 36, 38, 42, 42, 45, 101 through 106, 200,
    // then 500 three times. Equal arguments already occur, as at 12, 42, 103 and 500, and such
    // entries keep the order in which they are added.
    List<IDatamodelChange<? extends BeforeUpgradeVersionTrigger>> upgradeTriggers = new ArrayList<IDatamodelChange<? extends BeforeUpgradeVersionTrigger>>();
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new AddRuleTypeToRuleExportImportTaskTrigger(0)));
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new DropRuleHeadAndRuleVersionSubtypesTrigger(0)));
    // Added without the make wrapper, so this trigger class must itself be an IDatamodelChange of
    // a BeforeUpgradeVersionTrigger for the add to compile. The same holds for the other unwrapped
    // entries up to GraniteDropMotorVehicleRecordTableUpgradeTrigger.
    upgradeTriggers.add(new GraniteAddActivityPatternUpgradeTrigger(1));
    upgradeTriggers.add(new GraniteAddQuoteMaturityLevelFieldUpgradeTrigger(12));
    upgradeTriggers.add(new GraniteDropValidQuoteColumnFromPolicyPeriodTableVersionTrigger(12));
    upgradeTriggers.add(new GraniteInvoicingMethodUpgradeTrigger(26));
    // Wrapped even though its neighbours are not; wrapping is chosen per trigger, so an entry that
    // is moved must keep its own form.
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteRemoveCreateUWIssuePermissionUpgradeTrigger(28)));
    upgradeTriggers.add(new GraniteRenameAccountFrozenToLockedFromMergeUpgradeTrigger(29));

    upgradeTriggers.add(new GraniteDropLossRatioColumnFromPolicyTermTableVersionTrigger(36));

    upgradeTriggers.add(new GraniteDropPrimaryDriverColumnFromVehicleDriverTableVersionTrigger(38));

    upgradeTriggers.add(new GraniteDropMotorVehicleRecordTableUpgradeTrigger(42));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteDropETLPurgedRootTableUpgradeTrigger(42)));

    // A version check is not a trigger, so BeforeUpgradeVersionCheckWrapper adapts it to fit this
    // trigger-typed list.
    upgradeTriggers.add(new BeforeUpgradeVersionCheckWrapper(new GraniteNoDuplicateABUIDVersionCheck(45)));

    // Every remaining entry, from this one to the end of the list, is wrapped with make.
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GranitePopulateHistoryTablePolicyColumnUpgradeTrigger(101)));
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteMoveMergedHistoriesUpgradeTrigger(102)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GranitePopulatePolicyPeriodOrphanedColumnUpgradeTrigger(103)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteMoveMergedMessageHistoryUpgradeTrigger(103)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GranitePopulateMessageTablePolicyColumnUpgradeTrigger(104)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteAddActionInitiatedContingencyStatusUpgradeTrigger(106)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new FixIncorrectlyRetiredRIRisksUpgradeTrigger(200)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteUpdateCodeIdentifierUpgradeTrigger(500)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteRenameAPDTablesWithExtAndUpdateChargePatternReferencesInCostCodeTrigger(500)));

    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteMoveScheduleLinkedClauseTermsToParentClauseTrigger(500)));

    // The local list is returned as is; nothing in this class keeps a reference to it.
    return upgradeTriggers;
  }

  @Override
  public List<IDatamodelChange<? extends AfterUpgradeVersionTrigger>> getAfterUpgradeDatamodelChanges() {
    List<IDatamodelChange<? extends AfterUpgradeVersionTrigger>> upgradeTriggers = new ArrayList<IDatamodelChange<? extends AfterUpgradeVersionTrigger>>();

    // The after-upgrade list has a single entry, built the same way as the wrapped before-upgrade
    // entries, and is also rebuilt on each call.
    upgradeTriggers.add(DatamodelChangeWithoutArchivedDocumentChange.make(new GraniteSetUserPreferencesFromUserSettingsUpgradeTrigger(26)));

    return upgradeTriggers;
  }
}
