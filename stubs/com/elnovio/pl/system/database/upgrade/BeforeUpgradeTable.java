// Stand-in for the platform: a table of the database being upgraded, and its columns.
package com.elnovio.pl.system.database.upgrade;

import gw.api.database.upgrade.before.IBeforeUpgradeColumn;
import gw.api.database.upgrade.before.IBeforeUpgradeDeleteBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeSelectBuilder;
import gw.api.database.upgrade.before.IBeforeUpgradeTable;
import gw.api.database.upgrade.before.IBeforeUpgradeUpdateBuilder;

import java.util.List;

public class BeforeUpgradeTable implements IBeforeUpgradeTable {
  private final String _name;

  public BeforeUpgradeTable(String name) {
    _name = name;
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public boolean exists() {
    return UpgradeDatabase.exists(_name, null);
  }

  @Override
  public IBeforeUpgradeSelectBuilder query() {
    return new BeforeUpgradeQuery(_name, null, BeforeUpgradeQuery.SELECT);
  }

  @Override
  public IBeforeUpgradeUpdateBuilder update() {
    return new BeforeUpgradeQuery(_name, null, BeforeUpgradeQuery.UPDATE);
  }

  @Override
  public IBeforeUpgradeDeleteBuilder delete() {
    return new BeforeUpgradeQuery(_name, null, BeforeUpgradeQuery.DELETE);
  }

  @Override
  public IBeforeUpgradeColumn getColumn(String name) {
    return new Column(name);
  }

  @Override
  public void rename(String newName) {
    ddl("ALTER TABLE " + _name + " RENAME TO " + newName);
  }

  @Override
  public void drop() {
    ddl("DROP TABLE " + _name);
  }

  private static void ddl(String sql) {
    UpgradeDatabase.update(sql, List.of(), true);
  }

  private class Column implements IBeforeUpgradeColumn {
    private final String _column;

    Column(String column) {
      _column = column;
    }

    @Override
    public String getName() {
      return _column;
    }

    @Override
    public boolean exists() {
      return UpgradeDatabase.exists(_name, _column);
    }

    @Override
    public void create() {
      ddl("ALTER TABLE " + _name + " ADD COLUMN " + _column + " " + UpgradeDatabase.columnType(_name, _column));
    }

    @Override
    public void drop() {
      ddl("ALTER TABLE " + _name + " DROP COLUMN " + _column);
    }

    @Override
    public void rename(String newName) {
      ddl("ALTER TABLE " + _name + " ALTER COLUMN " + _column + " RENAME TO " + newName);
    }
  }
}
