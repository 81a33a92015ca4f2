package com.elnovio.pc.system.database.upgrade.trigger;

import com.elnovio.pc.system.database.upgrade.check.GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck;

import gw.api.database.InOperation;
import gw.api.database.Relop;
import gw.api.database.upgrade.before.BeforeUpgradeVersionCheck;
import gw.api.database.upgrade.before.BeforeUpgradeVersionTrigger;
import gw.api.database.upgrade.before.IBeforeUpgradeDeleteBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeQueryableTable;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;
import gw.api.system.PCLoggerCategory;

import java.util.Arrays;
import java.util.List;

import typekey.APDDropDownType;
import typekey.APDFieldType;

/**
 * <p> Consolidates the changes necessary to support the removal of the "linked clause" concept
 * into a single upgrade trigger, so the search for ScheduledItems is only run once.
 */

public class GraniteMoveScheduleLinkedClauseTermsToParentClauseTrigger extends BeforeUpgradeVersionTrigger {
  public GraniteMoveScheduleLinkedClauseTermsToParentClauseTrigger(int minorVersionWhenTriggerIsApplicable) {
    super(minorVersionWhenTriggerIsApplicable);
  }

  @Override
  public void execute() {
    IBeforeUpgradeTable apdCoverable = getTable("pcx_apdcoverable");
    if (apdCoverable.exists()) {
      IBeforeUpgradeSelectBuilder apdCoverablesOfSchItemSubtype = apdCoverable.query();
      apdCoverablesOfSchItemSubtype.compare("Subtype", Relop.Equals,
          getTypeKeyID("APDCoverable", "APDScheduledItem"));
      // Move linked clause terms to parent clause, set new schedule item attribute = true, and set new generate as clause term = true only if scheduled item
      if (apdCoverablesOfSchItemSubtype.rowFound()) {
        // Adds a new GenerateAsClauseTerm column on pcx_apdattribute.
        IBeforeUpgradeTable apdAttribute = getTable("pcx_apdattribute");
        // This column must exist before the steps below set GenerateAsClauseTerm. It is created
        // only when at least one scheduled item row exists.
        apdAttribute.getColumn("GenerateAsClauseTerm").create();

        // Order matters. Both move steps need the linked clause rows to find the parent clause, so
        // deletion runs last. setGenerateAsTermTrueForRequiredTypes filters on
        // ScheduleItemAttribute, which the move steps set.
        moveLinkedClauseTermsToParentClause();
        moveScheduleFieldsToParentCoverableAndChangeSubtypeToApdTerm();
        setGenerateAsTermTrueForRequiredTypes();
        // Delete all linked clauses and all their extended tables
        deleteAllLinkedClauses();
      }
    }
  }

  /**
   * This can only set the flag to true. Terms moved by moveLinkedClauseTermsToParentClause keep
   * true whatever their type.
   */
  private void setGenerateAsTermTrueForRequiredTypes() {
    List<Integer> requiredDataTypeIDs = Arrays.asList(
      getTypeKeyID("APDFieldType", APDFieldType.TC_MONEY.getCode())
      , getTypeKeyID("APDFieldType", APDFieldType.TC_BIGDECIMAL.getCode())
    );
      Integer dropdownTypeID = getTypeKeyID("APDFieldType", APDFieldType.TC_TYPEKEY.getCode());
      List<Integer> termDropdownTypeIDs = Arrays.asList(
              getTypeKeyID("APDDropDownType", APDDropDownType.TC_OPTION.getCode())
              , getTypeKeyID("APDDropDownType", APDDropDownType.TC_PACKAGE.getCode())
      );
      IBeforeUpgradeTable apdAttribute = getTable("pcx_apdattribute");
      IBeforeUpgradeUpdateBuilder apdAttributeUpdate = apdAttribute.update();
      apdAttributeUpdate.set(apdAttribute.getColumn("GenerateAsClauseTerm"), true);

      // The OR group below narrows this to schedule item attributes that are money or big decimal,
      // or typekey with an option or package dropdown.
      apdAttributeUpdate.compare("ScheduleItemAttribute",Relop.Equals,true);
      apdAttributeUpdate.or(restrictionOr -> {
        restrictionOr.and( restrictionAnd -> {
          restrictionAnd.compare(apdAttributeUpdate.getColumnRef(apdAttribute.getColumn("Type")), Relop.Equals,
                  dropdownTypeID);
          // only option and package dropdowns are generated as clause terms
          restrictionAnd.compareIn(apdAttributeUpdate.getColumnRef(apdAttribute.getColumn("DropDownType")),
                  termDropdownTypeIDs);
        });
        restrictionOr.compareIn(apdAttributeUpdate.getColumnRef(apdAttribute.getColumn("Type")),
                          requiredDataTypeIDs);
      });

      apdAttributeUpdate.withLogSQL(true).execute();
  }

  /**
   * Linked clauses are clauses whose CoverableID is a scheduled item. Retired ones are deleted
   * too.
   */
  private void deleteAllLinkedClauses() {
    // Delete all linked clause rows
    IBeforeUpgradeTable apdClause = getTable("pcx_apdclause");
    IBeforeUpgradeTable apdClauseName = getTable("pcx_apdclausename");
    IBeforeUpgradeTable apdClauseDescription = getTable("pcx_apdclausedesc");
    IBeforeUpgradeTable apdCoverable = getTable("pcx_apdcoverable");
    // Only deleting the rows in the apd tables that are "linked clauses"
    IBeforeUpgradeQueryableTable allLinkedCovIDs = apdClause.query();
    // Linked clauses are the clauses whose coverable is a scheduled item
    allLinkedCovIDs.join("CoverableID",apdCoverable)
            .compare(apdCoverable.getColumn("Subtype"), Relop.Equals,
                    getTypeKeyID("APDCoverable", "APDScheduledItem"));

    // Remove any locale-specific data from the pcx_apdclausename table
    IBeforeUpgradeDeleteBuilder deleteLinkedClauseNames = apdClauseName.delete();
    // Names and descriptions are deleted before the clauses. Their Owner subselect reads
    // pcx_apdclause, so deleting clauses first would leave these rows behind.
    deleteLinkedClauseNames.subselect("Owner", InOperation.CompareIn, allLinkedCovIDs, "ID");
    int deletedRows = deleteLinkedClauseNames.withLogSQL(true).execute();
    PCLoggerCategory.SERVER_DATABASE_UPGRADE.info("Removed " + deletedRows + " from table pcx_apdclausename");

    // Remove any locale-specific data from the pcx_apdclausedesc table
    IBeforeUpgradeDeleteBuilder deleteLinkedClauseDescriptions = apdClauseDescription.delete();
    deleteLinkedClauseDescriptions.subselect("Owner", InOperation.CompareIn, allLinkedCovIDs, "ID");
    deletedRows = deleteLinkedClauseDescriptions.withLogSQL(true).execute();
    PCLoggerCategory.SERVER_DATABASE_UPGRADE.info("Removed " + deletedRows + " from table pcx_apdclausedesc");

    // Remove all the linked clauses from the pcx_apdclause table (the main clause data)
    IBeforeUpgradeDeleteBuilder deleteLinkedClauses = apdClause.delete();
    deleteLinkedClauses.subselect("ID", InOperation.CompareIn, allLinkedCovIDs, "ID");
    deletedRows = deleteLinkedClauses.withLogSQL(true).execute();
    PCLoggerCategory.SERVER_DATABASE_UPGRADE.info("Removed " + deletedRows + " from table pcx_apdclause");
  }

  /**
   * Fields of scheduled item coverables become APDTerm rows attached to the clause whose
   * ScheduledItem is that coverable. The coverable must not be retired.
   */
  private void moveScheduleFieldsToParentCoverableAndChangeSubtypeToApdTerm() {
    // This moves all the scheduled item fields to the parent clause of their scheduled item and changes the subtype to an APD Term.
    IBeforeUpgradeTable apdAttribute = getTable("pcx_apdattribute");
    IBeforeUpgradeTable apdClause = getTable("pcx_apdclause");
    IBeforeUpgradeTable apdCoverable = getTable("pcx_apdcoverable");

    // Subselect of all scheduled item coverables
    IBeforeUpgradeQueryableTable scheduledItemsQuery = apdCoverable.query();
    scheduledItemsQuery.compare("Subtype", Relop.Equals,
            getTypeKeyID("APDCoverable", "APDScheduledItem"));

    // This updates the apdattribute table
    IBeforeUpgradeUpdateBuilder apdAttributeUpdate = apdAttribute.update();
    // Only fields belonging to scheduled item coverables are matched.
    apdAttributeUpdate.compare(apdAttribute.getColumn("Subtype"), Relop.Equals,
            getTypeKeyID("APDAttribute", "APDField"));
    apdAttributeUpdate.subselect(apdAttribute.getColumn("CoverableID"), InOperation.CompareIn,
            scheduledItemsQuery, "ID");
    // The related clause is needed to pick up what parent can contain this clause.
    IBeforeUpgradeQueryableTable parentClauseQuery = apdClause.query();
    // Join to the clause to the coverable. This is an INNER JOIN since the value must exist for the columns.
    parentClauseQuery.join(apdClause.getColumn("ScheduledItem"),apdCoverable)
            .compare(apdCoverable.getColumn("Retired"),Relop.Equals,GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck.NOT_RETIRED)
            .compare(apdCoverable.getColumn("ID"),Relop.Equals,apdAttributeUpdate.getColumnRef(apdAttribute.getColumn("CoverableID")));

    apdAttributeUpdate.set("Subtype", getTypeKeyID("APDAttribute", "APDTerm"));
    // The subquery for ClauseID compares against CoverableID. SQL evaluates it against the row's
    // values before the update, so clearing CoverableID in the same statement does not affect it.
    apdAttributeUpdate.set(apdAttribute.getColumn("CoverableID"), null);
    apdAttributeUpdate.set(apdAttribute.getColumn("ScheduleItemAttribute"), true);
    apdAttributeUpdate.set(apdAttribute.getColumn("ClauseID"), parentClauseQuery,
                    parentClauseQuery.getColumnRef(apdClause.getColumn("ID")));

    int updatedRows = apdAttributeUpdate.withLogSQL(true).execute();
    PCLoggerCategory.SERVER_DATABASE_UPGRADE.info("moveScheduleFieldsToParentCoverableAndChangeSubtypeToApdTerm: Updated " + updatedRows + " in table pcx_apdattribute");
  }

  /**
   * A term on linked clause L, whose CoverableID is scheduled item S, moves to the clause P whose
   * ScheduledItem is S.
   */
  private void moveLinkedClauseTermsToParentClause() {
      // move all terms from linked clauses up to their parent clauses
      IBeforeUpgradeTable apdAttribute = getTable("pcx_apdattribute");
      IBeforeUpgradeTable apdClause = getTable("pcx_apdclause");
      IBeforeUpgradeTable apdCoverable = getTable("pcx_apdcoverable");

      IBeforeUpgradeUpdateBuilder apdAttributeUpdate = apdAttribute.update();
      // This will match on existing terms and add them to the parent clause.
      apdAttributeUpdate.compare("Subtype", Relop.Equals, getTypeKeyID("APDAttribute", "APDTerm"));
      // The related clause is needed to pick up what parent can contain this clause.
      IBeforeUpgradeSelectBuilder scheduleParentClauseSubQuery = apdClause.query();
      // Need to do a join through scheduledItem on Coverable.
      // The join here is going to make this a INNER JOIN.
      IBeforeUpgradeQueryableTable scheduledItemTable = scheduleParentClauseSubQuery
              .join("ScheduledItem", apdCoverable);
      // First join: from P through ScheduledItem to the coverable S, restricted to the scheduled
      // item subtype.
      scheduledItemTable.compare(scheduledItemTable.getColumnRef(apdCoverable.getColumn("Subtype")),
              Relop.Equals,
              getTypeKeyID("APDCoverable", "APDScheduledItem"));
      // Need this second join to grab from the apd clause the parent Clause ID
      IBeforeUpgradeQueryableTable linkedClauseTable = scheduledItemTable.join(apdCoverable.getColumn("ID"), apdClause, apdClause.getColumn("CoverableID"));
      // Second join: back to the clause L owned by S, correlated with the term's current ClauseID.
      linkedClauseTable.compare(linkedClauseTable.getColumnRef(apdClause.getColumn("ID")), Relop.Equals,
              apdAttributeUpdate.getColumnRef(apdAttribute.getColumn("ClauseID")));

      apdAttributeUpdate.set(apdAttribute.getColumn("ClauseID"), scheduleParentClauseSubQuery, scheduleParentClauseSubQuery.getColumnRef(apdClause.getColumn("ID")));
      apdAttributeUpdate.set(apdAttribute.getColumn("ScheduleItemAttribute"), true);
      apdAttributeUpdate.set(apdAttribute.getColumn("GenerateAsClauseTerm"), true);

      // Next, we make sure that we only change rows whose clause is mapped to a scheduled item coverable.
      IBeforeUpgradeSelectBuilder allScheduledItemClausesSubQuery = apdClause.query();
      allScheduledItemClausesSubQuery.join("CoverableID",apdCoverable)
              .compare(apdCoverable.getColumn("Subtype"), Relop.Equals,
                      getTypeKeyID("APDCoverable", "APDScheduledItem"));

      // Only terms currently on a linked clause are moved. Terms already on other clauses keep
      // their ClauseID.
      apdAttributeUpdate.subselect(apdAttributeUpdate.getColumnRef("ClauseID"), InOperation.CompareIn,
              allScheduledItemClausesSubQuery, apdClause.getColumn("ID"));

      int updatedRows = apdAttributeUpdate.withLogSQL(true).execute();
      PCLoggerCategory.SERVER_DATABASE_UPGRADE.info("moveLinkedClauseTermsToParentClause: Updated " + updatedRows + " in table pcx_apdattribute");
  }

  @Override
  public boolean hasVersionCheck() {
    return true;
  }

  public BeforeUpgradeVersionCheck createVersionCheck() {
    // Passing the same minor version keeps the paired check applicable exactly where this trigger
    // is.
    return new GraniteOneOrZeroLinkedClausesForEachAPDScheduledItemVersionCheck(super.getApplicableMinorVersion());
  }

  @Override
  public String getDescription() {
    return "Move all APD visualize line schedule item fields and linked clause terms to the parent " +
      "clause to support changes in the underlying data model and generation logic";
  }
}
