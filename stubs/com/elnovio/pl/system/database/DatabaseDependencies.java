// Stand-in for the platform: the database and its data model. The data model's columns are read
// from datamodel.properties, one "Entity.Column=type" a line.
package com.elnovio.pl.system.database;

import com.elnovio.pl.system.database.datamodel.DBColumn;
import com.elnovio.pl.system.database.datamodel.DBTable;

import gw.entity.IEntityType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class DatabaseDependencies {
  private static final Database DATABASE = new Database();

  public static Database getDatabase() {
    return DATABASE;
  }

  public static class Database {
    private final DataModel _dataModel = new DataModel();

    public DataModel getDataModel() {
      return _dataModel;
    }
  }

  public static class DataModel {
    private final Properties _columns = new Properties();

    DataModel() {
      try (InputStream in = DataModel.class.getResourceAsStream("/datamodel.properties")) {
        if (in != null) {
          _columns.load(in);
        }
      } catch (IOException e) {
        throw new IllegalStateException("Cannot read datamodel.properties", e);
      }
    }

    /** The table of the entity type: the columns the data model declares for it, by name. */
    public DBTable getDBTable(IEntityType type) {
      String entity = type.getRelativeName();
      List<DBColumn> columns = new ArrayList<>();
      for (String key : new TreeSet<>(_columns.stringPropertyNames())) {
        if (key.startsWith(entity + ".")) {
          columns.add(new DBColumn(key.substring(entity.length() + 1), _columns.getProperty(key)));
        }
      }
      return new DBTable(entity, columns);
    }
  }
}
