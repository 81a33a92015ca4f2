// Stand-in for the platform: a column of a table before the upgrade.
package gw.api.database.upgrade.before;

public interface IBeforeUpgradeColumn {
  String getName();

  boolean exists();

  /** Adds the column with its type in the target data model. */
  void create();

  void drop();

  void rename(String newName);
}
