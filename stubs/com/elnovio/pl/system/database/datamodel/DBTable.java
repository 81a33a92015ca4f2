// Stand-in for the platform: the table of an entity, with its physical columns.
package com.elnovio.pl.system.database.datamodel;

import java.util.List;

public class DBTable {
  private final String _name;
  private final List<DBColumn> _columns;

  public DBTable(String name, List<DBColumn> columns) {
    _name = name;
    _columns = columns;
  }

  public String getName() {
    return _name;
  }

  public List<DBColumn> getPhysicalColumns() {
    return _columns;
  }
}
