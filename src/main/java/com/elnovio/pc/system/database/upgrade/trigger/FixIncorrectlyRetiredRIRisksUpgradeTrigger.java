/*
 * Before an upgrade, un-retires RIRisk rows in selected policy periods. A period is selected when
 * its reinsurable has a non-retired risk with the same risk number in that period. The period must
 * also lack any version list with that risk number whose risk is non-retired or cancelled and
 * whose risk effective date or cancellation date equals the reinsurable's effective date or the
 * period's edit effective date. execute builds the period query with an IN subselect and a NOT IN
 * subselect. It then uses that query to restrict a single update on ririsk. The trigger declares
 * no version check.
 */
package com.elnovio.pc.system.database.upgrade.trigger;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeQueryableTable;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;

/**
 * This trigger identifies RIRisk records that have been incorrectly marked retired.
 *
 * 1) Finds policy periods whose RIRisk records have been incorrectly marked retired
 * 2) Updates these records to be unretired.
 *
 */
public class FixIncorrectlyRetiredRIRisksUpgradeTrigger extends BeforeUpgradeVersionTrigger {

    public FixIncorrectlyRetiredRIRisksUpgradeTrigger(int minorVersionWhenTriggerIsApplicable) {
        super(minorVersionWhenTriggerIsApplicable);
    }

    @Override
    public String getDescription() {
        return "Un-retires a risk that has been incorrectly retired when a policy change that caused slicing of a reinsurable was later reverted (\"data fix\" for PC-37329)";
    }

    @Override
    public boolean hasVersionCheck() {
        return false;
    }

    @Override
    public void execute() {

      // Policy periods with a reinsurable that has a non-retired risk for the same risk number,
      // but no non-retired or cancelled risk matching the reinsurable or edit effective date

      final IBeforeUpgradeQueryableTable dbccPolicyPeriodQuery = this.getTable("policyperiod").query();
      final IBeforeUpgradeQueryableTable dbccJoinedReinsurable = dbccPolicyPeriodQuery.join("id", this.getTable("reinsurable"),"branchid");
      // Only reinsurables with an effective date take part, since the date comparisons below rely
      // on it.
      dbccJoinedReinsurable.compare("EffectiveDate", Relop.NotEquals, null);

      final IBeforeUpgradeQueryableTable existsRiskversionlist = this.getTable("ririskversionlist").query();
      final IBeforeUpgradeQueryableTable existsJoinedRisk = existsRiskversionlist.join("id", this.getTable("ririsk"),"versionlist");
      existsRiskversionlist.compare("risknumber", Relop.Equals, dbccJoinedReinsurable.getColumnRef("risknumber"));
      // A retired value of 0 marks a non-retired row.
      existsJoinedRisk.compare("retired", Relop.Equals, 0L);

      existsRiskversionlist.compare("policyperiod", Relop.Equals, dbccPolicyPeriodQuery.getColumnRef("id"));
      dbccPolicyPeriodQuery.subselect("id", InOperation.CompareIn, existsRiskversionlist, "policyperiod");

      final IBeforeUpgradeQueryableTable notExistsVersionList = this.getTable("ririskversionlist").query();
      final IBeforeUpgradeQueryableTable notExistsJoinedRisk = notExistsVersionList.join("id", this.getTable("ririsk"),"versionlist");

      notExistsVersionList.compare("risknumber", Relop.Equals, dbccJoinedReinsurable.getColumnRef("risknumber"));
      // The first group admits a version list if its risk is non-retired or the list carries a
      // cancellation date.
      notExistsVersionList.and(restrictionAnd -> {
        restrictionAnd.or(restrictionOr -> {
          restrictionOr.compare(notExistsJoinedRisk.getColumnRef("retired"), Relop.Equals, 0L);
          restrictionOr.compare(notExistsVersionList.getColumnRef("cancellationdate"), Relop.NotEquals, null);
        });
      });

      // If the reinsurable is effective on D1 and the period edits on D2, a version list matches
      // when its risk effective date or its cancellation date is D1 or D2.
      notExistsVersionList.and(restrictionAnd -> {
        restrictionAnd.or(restrictionOr -> {
          restrictionOr.compare(dbccJoinedReinsurable.getColumnRef("effectivedate"), Relop.Equals, notExistsJoinedRisk.getColumnRef("effectivedate"));
          restrictionOr.compare(dbccPolicyPeriodQuery.getColumnRef("editeffectivedate"), Relop.Equals, notExistsJoinedRisk.getColumnRef("effectivedate"));
          restrictionOr.compare(dbccJoinedReinsurable.getColumnRef("effectivedate"), Relop.Equals, notExistsVersionList.getColumnRef("cancellationdate"));
          restrictionOr.compare(dbccPolicyPeriodQuery.getColumnRef("editeffectivedate"), Relop.Equals, notExistsVersionList.getColumnRef("cancellationdate"));
        });
      });

      // Periods returned by this subquery are removed, so only periods with no matching risk
      // remain.
      dbccPolicyPeriodQuery.subselect("id", InOperation.CompareNotIn, notExistsVersionList, "policyperiod");

      final IBeforeUpgradeTable risk = this.getTable("ririsk");
      final IBeforeUpgradeUpdateBuilder updateRisk = risk.update();
      final IBeforeUpgradeColumn retiredColumn = risk.getColumn("retired");
      // Only rows that are currently retired are touched.
      updateRisk.compare(retiredColumn, Relop.NotEquals, 0L);

      final IBeforeUpgradeQueryableTable joinUpdateRisk = updateRisk.join("versionlist",this.getTable("ririskversionlist"));
      // No risk number filter is applied here, so any retired risk whose version list belongs to a
      // selected period is reset to 0.
      joinUpdateRisk.subselect("policyperiod", InOperation.CompareIn, dbccPolicyPeriodQuery, "id");

      updateRisk.set(retiredColumn, 0L);
      updateRisk.withLogSQL(true).execute();
    }
}
