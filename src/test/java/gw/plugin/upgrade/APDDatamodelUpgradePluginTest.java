/*
 * Runs the APD datamodel upgrade plugin through DatabaseUpgrader on a fresh in-memory H2 database
 * for each test. It then reads back the cost definition table's column names as sorted,
 * comma-joined text.
 */
package gw.plugin.upgrade;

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
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class APDDatamodelUpgradePluginTest {
  private Connection db;

  @BeforeEach
  void setUp() throws SQLException {
    BeanStore.clear();
    // An unnamed in-memory H2 URL gives a database private to this connection, which vanishes when
    // tearDown closes it.
    db = DriverManager.getConnection("jdbc:h2:mem:");
  }

  @AfterEach
  void tearDown() throws SQLException {
    db.close();
  }

  @Test
  void pluginDropsTheCostingByExposureColumn() throws SQLException {
    sql("CREATE TABLE pcx_apdcostdefinition (ID BIGINT, CostingByExposure BOOLEAN, Name VARCHAR(20))");

    List<String> ran = new DatabaseUpgrader(db).upgrade(new APDDatamodelUpgradePlugin(), 0);

    // Starting from version 0, both triggers run in this order, and the upgrade returns their
    // names.
    assertEquals(List.of("DropCostingByExposureColumnTrigger", "PopulateConditionAndCodeValueColumnsTrigger"), ran);
    assertEquals("ID,NAME", columns());
  }

  @Test
  void dropIsSkippedWithoutTheTableOrColumnOrAtTheExtensionVersion() throws SQLException {
    new DatabaseUpgrader(db).upgrade(new APDDatamodelUpgradePlugin(), 0);
    // Without the table, the upgrade completes and no columns exist.
    assertEquals("", columns());

    sql("CREATE TABLE pcx_apdcostdefinition (ID BIGINT, CostingByExposure BOOLEAN)");
    // Starting at CUSTOMER_EXTENSION_VERSION, no trigger runs and the column survives.
    assertEquals(List.of(), new DatabaseUpgrader(db).upgrade(new APDDatamodelUpgradePlugin(), APDDatamodelUpgradePlugin.CUSTOMER_EXTENSION_VERSION));
    assertEquals("COSTINGBYEXPOSURE,ID", columns());

    sql("ALTER TABLE pcx_apdcostdefinition DROP COLUMN CostingByExposure");
    new DatabaseUpgrader(db).upgrade(new APDDatamodelUpgradePlugin(), 49);
    assertEquals("ID", columns());
  }

  private String columns() throws SQLException {
    try (Statement s = db.createStatement(); ResultSet rs = s.executeQuery("SELECT LISTAGG(COLUMN_NAME, ',') WITHIN GROUP (ORDER BY COLUMN_NAME) "
        + "FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'PCX_APDCOSTDEFINITION'")) {
      rs.next();
      // LISTAGG over no matching rows returns SQL NULL, which is reported here as an empty string.
      // H2 stores unquoted names in upper case, hence the upper-case names.
      return rs.getString(1) == null ? "" : rs.getString(1);
    }
  }

  private void sql(String statement) throws SQLException {
    try (Statement s = db.createStatement()) {
      s.execute(statement);
    }
  }
}
