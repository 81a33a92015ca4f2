/*
 * Runs PCGraniteDatabaseUpgrade through DatabaseUpgrader against an in-memory H2 database seeded
 * by hand, then reads rows and schema back. The helpers create typelist tables with IDs 1..n in
 * argument order, run batches of SQL and flatten query results into strings. The tests cover a
 * full run, version checks that refuse the upgrade before touching anything, triggers that find
 * their tables or rows missing, triggers taken from a list, and filtering of triggers by starting
 * version. upgrade returns the names of the triggers that ran.
 */
package com.elnovio.pc.system.database.upgrade;

import com.elnovio.pl.system.database.upgrade.DatabaseUpgrader;

import gw.pl.persistence.core.BeanStore;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PCGraniteDatabaseUpgradeTest {
  private Connection db;

  @BeforeEach
  void setUp() throws SQLException {
    BeanStore.clear();
    // An unnamed H2 in-memory database is private to this connection and is discarded when the
    // connection closes, so each test starts empty.
    db = DriverManager.getConnection("jdbc:h2:mem:");
  }

  @AfterEach
  void tearDown() throws SQLException {
    db.close();
  }

  @Test
  void upgradeRunsEachTriggerOfTheTreeOnTheOldTables() throws SQLException {
    riRisks();
    apdClauses();
    // This second clause sits on exposure 1 with no scheduled item, and it must survive the
    // upgrade (ID 12 remains below).
    sql("INSERT INTO pcx_apdclause VALUES (12, 1, NULL, 0)"); // a second clause on the exposure: allowed
    costCodes();
    lockedFields();

    // The returned list holds the simple names of the triggers that ran.
    List<String> ran = new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 14, 0);

    assertTrue(ran.containsAll(List.of("FixIncorrectlyRetiredRIRisksUpgradeTrigger", "GraniteUpdateCodeIdentifierUpgradeTrigger",
        "GraniteRenameAPDTablesWithExtAndUpdateChargePatternReferencesInCostCodeTrigger", "GraniteMoveScheduleLinkedClauseTermsToParentClauseTrigger")));
    // Period 1 lost its risk wrongly; period 2 has a live risk at the reinsurable's date; period 3 none live.
    assertEquals("101:0 102:0 201:0 202:9 301:5", q("SELECT id, retired FROM ririsk ORDER BY id"));
    // Terms of linked clause 11 and the scheduled item's fields move to parent clause 10.
    assertEquals("100:2:null:10:true:true 101:2:null:10:false:null 102:2:null:10:true:true 103:2:null:10:true:null "
            + "104:2:null:10:true:true 105:1:1:null:false:null",
        q("SELECT ID, Subtype, CoverableID, ClauseID, ScheduleItemAttribute, GenerateAsClauseTerm FROM pcx_apdattribute ORDER BY ID"));
    // Linked clause 11 is removed while 10 and 12 stay. In the attribute check above, every moved
    // row becomes an APDTerm with no coverable and ScheduleItemAttribute true.
    // GenerateAsClauseTerm is true for money (102) and varchar (100) and for typekey with option
    // dropdown (104), but null for typekey with typelist dropdown (103).
    assertEquals("10 12", q("SELECT ID FROM pcx_apdclause ORDER BY ID"));
    // Clause 11's name and description rows go away with it, leaving one of each, both owned by
    // 10.
    assertEquals("10 10", q("SELECT Owner FROM pcx_apdclausename UNION ALL SELECT Owner FROM pcx_apdclausedesc"));
    // The table loses its _ext suffix and charge patterns are remapped by typelist ID: 1 becomes
    // 3, 2 becomes 4, and 5 is kept.
    assertEquals("1:3 2:4 3:5", q("SELECT ID, ChargePattern FROM pcx_costcode ORDER BY ID"));
    // H2 stores unquoted names in upper case, so the names are compared that way. The three tables
    // lost their _EXT suffix and PCX_COSTCODE_EXT no longer exists.
    assertEquals("PCTL_PRODUCTMODE PCTL_RATINGSCALE PCX_COSTNAME", q("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES "
        + "WHERE TABLE_NAME IN ('PCTL_PRODUCTMODE', 'PCTL_RATINGSCALE', 'PCX_COSTNAME', 'PCX_COSTCODE_EXT') ORDER BY TABLE_NAME"));
    // Only CodeIdentifier fields are rewritten. Field 2 is named Value and is left alone. Field 4
    // belongs to a CovTerm entity and keeps its value, while the CovTermOpt and Question entities'
    // fields change.
    assertEquals("1:BOPBuildingCoin80 2:x 3:BOPBusinessownersPreQualWorkersComp 4:keep", q("SELECT ID, FieldValue FROM pc_pmlockedfield ORDER BY ID"));
    assertEquals("1:wKgJJD4l2DUAAAAA 2:BOPBusinessownersPreQualWorkersComp 3:wKgJJD4l2DUAAAAA",
        q("SELECT ID, EntityPublicID FROM pc_pmlockedentity ORDER BY ID"));
  }

  /**
   * Seeds data that two pre-upgrade checks reject, and expects both to be reported together with
   * nothing changed.
   */
  @Test
  void failingVersionCheckRefusesTheUpgradeBeforeAnyChange() throws SQLException {
    riRisks();
    apdClauses();
    // With clause 11, scheduled item 2 now has two non-retired linked clauses (11 and 12); 13 is
    // retired and does not count. Among contacts, 'ab:1' is shared by two live rows. 'ab:2' has
    // only one live row, and NULL UIDs are not counted, so each check finds exactly 1.
    sql("INSERT INTO pcx_apdclause VALUES (12, 2, NULL, 0)", "INSERT INTO pcx_apdclause VALUES (13, 2, NULL, 1)",
        "CREATE TABLE pc_contact (ID BIGINT, AddressBookUID VARCHAR(20), Retired BIGINT)",
        "INSERT INTO pc_contact VALUES (1, 'ab:1', 0), (2, 'ab:1', 0), (3, 'ab:2', 0), (4, 'ab:2', 4), (5, NULL, 0), (6, NULL, 0)");

    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 14, 0));

    // One message carries both failures, so every check runs before the exception is thrown.
    assertTrue(e.getMessage().contains("Found 1 scheduled item rows with multiple non-retired linked clauses"), e.getMessage());
    assertTrue(e.getMessage().contains("Found 1 address book UIDs shared"), e.getMessage());
    // Nothing changed: all clauses remain, risk 102 is still retired 7, and no
    // GenerateAsClauseTerm column exists. So even the risk fix did not run.
    assertEquals("10 11 12 13", q("SELECT ID FROM pcx_apdclause ORDER BY ID"));
    assertEquals("102:7", q("SELECT id, retired FROM ririsk WHERE id = 102"));
    assertEquals("", q("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_NAME = 'GENERATEASCLAUSETERM'"));
  }

  @Test
  void triggersLeaveTheDatabaseAloneWhereTheirTablesOrRowsAreAbsent() throws SQLException {
    riRisks(); // base tables, always there
    apdClauses();
    // With every coverable an exposure there is no scheduled item, so the clause trigger moves
    // nothing and adds no column.
    sql("UPDATE pcx_apdcoverable SET Subtype = 1"); // no scheduled item
    costCodes();
    lockedFields();
    // Without pcx_apdproduct the cost-code trigger leaves pcx_costcode_ext and its patterns as
    // they are. Without pc_pmlockedentity no locked field value is rewritten.
    sql("DROP TABLE pcx_apdproduct", "DROP TABLE pc_pmlockedentity");

    new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 14, 0);

    assertEquals("", q("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE COLUMN_NAME = 'GENERATEASCLAUSETERM'"));
    assertEquals("10 11", q("SELECT ID FROM pcx_apdclause ORDER BY ID"));
    assertEquals("1:1 2:2 3:5", q("SELECT ID, ChargePattern FROM pcx_costcode_ext ORDER BY ID"));
    assertEquals("1:old 2:x 3:WorkersComp 4:keep", q("SELECT ID, FieldValue FROM pc_pmlockedfield ORDER BY ID"));
  }

  @Test
  void triggersWrittenForTheListMakeTheChangesTheirNamesState() throws SQLException {
    riRisks();
    // CreateUWIssue gets ID 1 and ViewUWIssue ID 2, matching the Permission values inserted below.
    typeList("SystemPermissionType", "CreateUWIssue", "ViewUWIssue");
    sql("CREATE TABLE pc_policyperiod (ID BIGINT, ValidQuote BOOLEAN)", "CREATE TABLE pc_policyterm (ID BIGINT, LossRatio INT)",
        "CREATE TABLE pc_account (ID BIGINT, Frozen BOOLEAN)", "CREATE TABLE pc_motorvehiclerecord (ID BIGINT)",
        "CREATE TABLE pc_roleprivilege (ID BIGINT, Permission INT)", "INSERT INTO pc_roleprivilege VALUES (1, 1), (2, 2)");

    new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 14, 0);

    // ValidQuote becomes QuoteMaturityLevel, LossRatio is dropped, Frozen becomes LockedFromMerge,
    // and pc_motorvehiclerecord has no columns left because the table is gone.
    assertEquals("PC_ACCOUNT.ID PC_ACCOUNT.LOCKEDFROMMERGE PC_POLICYPERIOD.ID PC_POLICYPERIOD.QUOTEMATURITYLEVEL PC_POLICYTERM.ID",
        q("SELECT TABLE_NAME || '.' || COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME IN "
            + "('PC_POLICYPERIOD', 'PC_POLICYTERM', 'PC_ACCOUNT', 'PC_MOTORVEHICLERECORD') ORDER BY 1"));
    // Privilege 1 held CreateUWIssue and is deleted, while privilege 2, holding ViewUWIssue,
    // stays.
    assertEquals("2", q("SELECT ID FROM pc_roleprivilege"));
  }

  @Test
  void onlyTriggersWhoseVersionAppliesRun() throws SQLException {
    riRisks();

    // From this starting version the risk fix is skipped but the code-identifier trigger still
    // runs.
    List<String> ran = new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 15, 200);

    assertFalse(ran.contains("FixIncorrectlyRetiredRIRisksUpgradeTrigger"));
    assertTrue(ran.contains("GraniteUpdateCodeIdentifierUpgradeTrigger"));
    assertEquals("102:7", q("SELECT id, retired FROM ririsk WHERE id = 102"));
    // From the later version no trigger applies, and the result is an empty list.
    assertEquals(List.of(), new DatabaseUpgrader(db).upgrade(new PCGraniteDatabaseUpgrade(), 15, 500));
  }

  /**
   * Three periods each have one reinsurable effective 2020-06-01 and one version list. Their risks
   * differ in which row is live and at what date.
   */
  private void riRisks() throws SQLException {
    sql("CREATE TABLE policyperiod (id BIGINT, editeffectivedate DATE)",
        "CREATE TABLE reinsurable (id BIGINT, branchid BIGINT, effectivedate DATE, risknumber VARCHAR(10))",
        "CREATE TABLE ririskversionlist (id BIGINT, policyperiod BIGINT, risknumber VARCHAR(10), cancellationdate DATE)",
        "CREATE TABLE ririsk (id BIGINT, versionlist BIGINT, retired BIGINT, effectivedate DATE)",
        "INSERT INTO policyperiod VALUES (1, DATE '2020-03-01'), (2, DATE '2020-03-01'), (3, DATE '2020-03-01')",
        "INSERT INTO reinsurable VALUES (1, 1, DATE '2020-06-01', 'R1'), (2, 2, DATE '2020-06-01', 'R2'), (3, 3, DATE '2020-06-01', 'R3')",
        "INSERT INTO ririskversionlist VALUES (11, 1, 'R1', NULL), (21, 2, 'R2', NULL), (31, 3, 'R3', NULL)",
        "INSERT INTO ririsk VALUES (101, 11, 0, DATE '2020-01-01'), (102, 11, 7, DATE '2020-06-01'), "
            + "(201, 21, 0, DATE '2020-06-01'), (202, 21, 9, DATE '2020-01-01'), (301, 31, 5, DATE '2020-01-01')");
  }

  /** Exposure 1 with parent clause 10, scheduled item 2 with linked clause 11. */
  private void apdClauses() throws SQLException {
    // Fixes the typelist IDs used in the rows below: coverable 1 exposure and 2 scheduled item;
    // attribute 1 field and 2 term; field types 1 money through 4 varchar; dropdowns 1 option, 2
    // package and 3 typelist.
    typeList("APDCoverable", "APDExposure", "APDScheduledItem");
    typeList("APDAttribute", "APDField", "APDTerm");
    typeList("APDFieldType", "money", "bigdecimal", "typekey", "varchar");
    typeList("APDDropDownType", "option", "package", "typelist");
    sql("CREATE TABLE pcx_apdcoverable (ID BIGINT, Subtype INT, Retired BIGINT)",
        "CREATE TABLE pcx_apdclause (ID BIGINT, CoverableID BIGINT, ScheduledItem BIGINT, Retired BIGINT)",
        "CREATE TABLE pcx_apdattribute (ID BIGINT, Subtype INT, CoverableID BIGINT, ClauseID BIGINT, ScheduleItemAttribute BOOLEAN, Type INT, DropDownType INT)",
        "CREATE TABLE pcx_apdclausename (ID BIGINT, Owner BIGINT)",
        "CREATE TABLE pcx_apdclausedesc (ID BIGINT, Owner BIGINT)",
        "INSERT INTO pcx_apdcoverable VALUES (1, 1, 0), (2, 2, 0)",
        "INSERT INTO pcx_apdclause VALUES (10, 1, 2, 0), (11, 2, NULL, 0)",
        "INSERT INTO pcx_apdattribute VALUES (100, 2, NULL, 11, FALSE, 4, NULL), (101, 2, NULL, 10, FALSE, 1, NULL), "
            + "(102, 1, 2, NULL, FALSE, 1, NULL), (103, 1, 2, NULL, FALSE, 3, 3), (104, 1, 2, NULL, FALSE, 3, 1), (105, 1, 1, NULL, FALSE, 1, NULL)",
        "INSERT INTO pcx_apdclausename VALUES (1, 10), (2, 11)",
        "INSERT INTO pcx_apdclausedesc VALUES (1, 10), (2, 11)");
  }

  private void costCodes() throws SQLException {
    // ChargePattern IDs 1 to 5 follow this order, and pcx_costcode_ext refers to them.
    typeList("ChargePattern", "PremiumIncTax", "Surcharge", "PremiumIncludingTaxes", "Taxes", "Premium");
    sql("CREATE TABLE pcx_apdproduct (ID BIGINT)", "CREATE TABLE pctl_productmode_ext (ID INT, TYPECODE VARCHAR(50))",
        "CREATE TABLE pctl_ratingscale_ext (ID INT, TYPECODE VARCHAR(50))", "CREATE TABLE pcx_costname_ext (ID BIGINT)",
        "CREATE TABLE pcx_costcode_ext (ID BIGINT, ChargePattern INT)", "INSERT INTO pcx_costcode_ext VALUES (1, 1), (2, 2), (3, 5)");
  }

  private void lockedFields() throws SQLException {
    sql("CREATE TABLE pc_pmlockedentity (ID BIGINT, EntityType VARCHAR(50), EntityPublicID VARCHAR(50))",
        "CREATE TABLE pc_pmlockedfield (ID BIGINT, PMLockedEntityID BIGINT, FieldName VARCHAR(50), FieldValue VARCHAR(50))",
        "INSERT INTO pc_pmlockedentity VALUES (1, 'CovTermOpt', 'wKgJJD4l2DUAAAAA'), (2, 'Question', 'WorkersComp'), (3, 'CovTerm', 'wKgJJD4l2DUAAAAA')",
        "INSERT INTO pc_pmlockedfield VALUES (1, 1, 'CodeIdentifier', 'old'), (2, 1, 'Value', 'x'), (3, 2, 'CodeIdentifier', 'WorkersComp'), (4, 3, 'CodeIdentifier', 'keep')");
  }

  /**
   * The name is concatenated unquoted, so H2 stores the table as PCTL_ plus the upper-cased name.
   * Codes get IDs from 1 in argument order.
   */
  private void typeList(String name, String... codes) throws SQLException {
    sql("CREATE TABLE pctl_" + name + " (ID INT, TYPECODE VARCHAR(50))");
    for (int i = 0; i < codes.length; i++) {
      sql("INSERT INTO pctl_" + name + " VALUES (" + (i + 1) + ", '" + codes[i] + "')");
    }
  }

  /**
   * Statements run in order on one Statement, and the first failure throws and skips the rest.
   */
  private void sql(String... statements) throws SQLException {
    try (Statement s = db.createStatement()) {
      for (String statement : statements) {
        s.execute(statement);
      }
    }
  }

  /** The rows, columns joined by ':' and rows by ' '. */
  private String q(String query) throws SQLException {
    // SQL NULL prints as "null" through String.valueOf, and a query with no rows gives an empty
    // string, which tests use to assert absence.
    List<String> rows = new ArrayList<>();
    try (Statement s = db.createStatement(); ResultSet rs = s.executeQuery(query)) {
      while (rs.next()) {
        List<String> row = new ArrayList<>();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
          row.add(String.valueOf(rs.getObject(i)));
        }
        rows.add(String.join(":", row));
      }
    }
    return String.join(" ", rows);
  }
}
