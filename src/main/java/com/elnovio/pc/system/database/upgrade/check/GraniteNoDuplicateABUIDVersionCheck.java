/*
 * Before the upgrade, counts the address book UIDs that more than one non-retired row of
 * pc_contact holds, and reports one problem carrying that count when there is at least one. The
 * check only reads, and it does nothing on a database that has no pc_contact table.
 */
package com.elnovio.pc.system.database.upgrade.check;

import com.elnovio.pl.system.database.upgrade.BeforeUpgradeDBFunctionMaker;

import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionCheck;
import gw.api.database.upgrade.before.IBeforeUpgradeReadOnlyTable;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;

/**
 * Checks that no two non-retired contacts share an address book UID.
 */
public class GraniteNoDuplicateABUIDVersionCheck extends BeforeUpgradeVersionCheck
{
  public GraniteNoDuplicateABUIDVersionCheck(int minorVersionWhenTriggerIsApplicable)
  {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void verifyUpgradability() {
    final IBeforeUpgradeReadOnlyTable contactTable = getTable("pc_contact");
    if (contactTable.exists()) {
      final IBeforeUpgradeSelectBuilder duplicates = contactTable.query();
      // The NOT_RETIRED value comes from another check class, so both checks compare Retired
      // against the same value.
      duplicates.compare("Retired", Relop.Equals, GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck.NOT_RETIRED);
      duplicates.compare("AddressBookUID", Relop.NotEquals, null);
      // Grouping by UID and keeping groups whose Count(*) is above 1 gives one row per shared UID.
      // For example, three contacts with UID A and two with UID B give two rows, so found is 2,
      // not 5.
      duplicates.groupBy("AddressBookUID");
      duplicates.having().compare(BeforeUpgradeDBFunctionMaker.Count("*"), Relop.GreaterThan, 1);
      final int found = duplicates.read("AddressBookUID").size();
      if (found > 0) {
        addVersionCheckProblem("Found " + found + " address book UIDs shared by more than one non-retired contact.");
      }
    }
  }

  @Override
  public String getDescription() {
    return "Verifies that no two non-retired contacts share an address book UID.";
  }
}
