/*
 * Before an upgrade, checks that no non-retired APD scheduled item has more than one non-retired
 * clause pointing at it. verifyUpgradability first builds a subquery of non-retired
 * pcx_apdcoverable rows of the APDScheduledItem subtype. It then groups non-retired pcx_apdclause
 * rows by CoverableID, limited to that subquery, and keeps only groups with more than one row. If
 * any group remains, it logs a warning and records a version check problem. The whole check is
 * skipped when pcx_apdclause does not exist.
 */
package com.elnovio.pc.system.database.upgrade.check;

import com.elnovio.pl.system.database.upgrade.BeforeUpgradeDBFunctionMaker;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionCheck;
import gw.api.database.upgrade.before.IBeforeUpgradeReadOnlyTable;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.system.PLLoggerCategory;

import java.util.List;

/**
 * Defines a check to ensure that each APD scheduled item (APD coverable) is linked
 * to either zero or one clauses.
 */
public class GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck extends BeforeUpgradeVersionCheck
{

  /**
   * The move-clause-terms trigger also uses this value to filter on retired coverables.
   */
  public static final Integer NOT_RETIRED = 0; // Standard value of NOT RETIRED in PL tables

  public GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck(int minorVersionWhenTriggerIsApplicable)
  {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void verifyUpgradability() {
    final IBeforeUpgradeReadOnlyTable apdClauseTable = getTable("pcx_apdclause");
    final IBeforeUpgradeReadOnlyTable apdCoverableTable = getTable("pcx_apdcoverable");
    if (apdClauseTable.exists()) { // Only if the upgrade is coming from a version with apd data model
      // Sub-query to filter APD clauses for non-retired scheduled items
      final IBeforeUpgradeSelectBuilder allNonRetiredSchedItemsQuery = apdCoverableTable.query();
      allNonRetiredSchedItemsQuery.compare("Retired", Relop.Equals, NOT_RETIRED);
      // The subtype is compared by its typekey ID, because the raw table stores integer IDs rather
      // than codes.
      allNonRetiredSchedItemsQuery.compare("Subtype", Relop.Equals, getTypeKeyID("APDCoverable", "APDScheduledItem"));
      // APD Clause Query
      final IBeforeUpgradeSelectBuilder apdClauseQuery = apdClauseTable.query();
      apdClauseQuery.compare("Retired", Relop.Equals, NOT_RETIRED);
      apdClauseQuery.groupBy("CoverableID");
      // Restricting CoverableID to scheduled-item IDs means that clauses owned by other coverable
      // subtypes never count toward the limit.
      apdClauseQuery.subselect("CoverableID", InOperation.CompareIn, allNonRetiredSchedItemsQuery, "ID");
      // Suppose coverable 7 has three non-retired clauses. Its count of 3 is greater than 1, so it
      // is reported. Coverables with one clause are not reported, and coverables with none never
      // form a group at all.
      apdClauseQuery.having().compare(BeforeUpgradeDBFunctionMaker.Count("*"), Relop.GreaterThan, 1);
      apdClauseQuery.withLogSQL(true);
      if (apdClauseQuery.rowFound()) {
        // Each row is one group, so the size is the number of offending coverables, not the number
        // of clauses. Coverables with 2 and 3 clauses give a size of 2.
        final List<Object[]> coverableIDsWithMultipleNonRetiredLinkedClauses = apdClauseQuery.read("CoverableID");
        PLLoggerCategory.SERVER_DATABASE_UPGRADE.warn("Found " + coverableIDsWithMultipleNonRetiredLinkedClauses.size() + " scheduled item rows " +
            "with multiple non-retired linked clauses. This must be corrected prior to upgrade. Expect each APD scheduled item " +
            "definition to have 0 or 1 linked clauses.");
        addVersionCheckProblem("Found " + coverableIDsWithMultipleNonRetiredLinkedClauses.size() + " scheduled item rows " +
            "with multiple non-retired linked clauses. This must be corrected prior to upgrade. Expect each APD scheduled item " +
            "definition to have 0 or 1 linked clauses.");
      }
    }
  }

  @Override
  public String getDescription() {
    return "Verifies that there is zero or one linked clause for each apd scheduled item.";
  }

}
