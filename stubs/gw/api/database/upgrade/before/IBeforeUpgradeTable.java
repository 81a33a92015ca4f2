// Stand-in for the platform: a table of the database before the upgrade, for changing.
package gw.api.database.upgrade.before;

public interface IBeforeUpgradeTable extends IBeforeUpgradeReadOnlyTable {
  IBeforeUpgradeColumn getColumn(String name);

  IBeforeUpgradeUpdateBuilder update();

  IBeforeUpgradeDeleteBuilder delete();

  void rename(String newName);

  void drop();
}
