// Stand-in for the platform: the database being upgraded, reached through JDBC, and the target
// data model's column types (datamodel-columns.properties) for the columns an upgrade adds.
package com.elnovio.pl.system.database.upgrade;

import gw.api.system.PLLoggerCategory;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class UpgradeDatabase {
  private static Connection _connection;

  private UpgradeDatabase() {
  }

  static void use(Connection connection) {
    _connection = connection;
  }

  public static Connection get() {
    if (_connection == null) {
      throw new IllegalStateException("No database upgrade is running");
    }
    return _connection;
  }

  public static int update(String sql, List<Object> params, boolean log) {
    try (PreparedStatement s = prepare(sql, params, log)) {
      return s.executeUpdate();
    } catch (SQLException e) {
      throw new IllegalStateException(sql, e);
    }
  }

  public static List<Object[]> query(String sql, List<Object> params, boolean log) {
    try (PreparedStatement s = prepare(sql, params, log); ResultSet rs = s.executeQuery()) {
      List<Object[]> rows = new ArrayList<>();
      int n = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        Object[] row = new Object[n];
        for (int i = 0; i < n; i++) {
          row[i] = rs.getObject(i + 1);
        }
        rows.add(row);
      }
      return rows;
    } catch (SQLException e) {
      throw new IllegalStateException(sql, e);
    }
  }

  /** Whether the table (column null) or the table's column exists in the current schema. */
  static boolean exists(String table, String column) {
    List<Object> params = new ArrayList<>(List.of(table));
    String sql = column == null
        ? "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND UPPER(TABLE_NAME) = UPPER(?)"
        : "SELECT 1 FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND UPPER(TABLE_NAME) = UPPER(?) AND UPPER(COLUMN_NAME) = UPPER(?)";
    if (column != null) {
      params.add(column);
    }
    return !query(sql, params, false).isEmpty();
  }

  static String columnType(String table, String column) {
    Properties types = new Properties();
    try (InputStream in = UpgradeDatabase.class.getResourceAsStream("/datamodel-columns.properties")) {
      if (in != null) {
        types.load(in);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read datamodel-columns.properties", e);
    }
    String type = types.getProperty((table + "." + column).toLowerCase());
    if (type == null) {
      throw new IllegalStateException("The target data model has no column " + table + "." + column);
    }
    return type;
  }

  private static PreparedStatement prepare(String sql, List<Object> params, boolean log) throws SQLException {
    if (log) {
      PLLoggerCategory.SERVER_DATABASE_UPGRADE.info("{} {}", sql, params);
    }
    PreparedStatement s = get().prepareStatement(sql);
    for (int i = 0; i < params.size(); i++) {
      s.setObject(i + 1, params.get(i));
    }
    return s;
  }
}
