// Stand-in for the platform: a table of the database before the upgrade, for reading.
package gw.api.database.upgrade.before;

public interface IBeforeUpgradeReadOnlyTable {
  String getName();

  boolean exists();

  IBeforeUpgradeSelectBuilder query();
}
