// Stand-in for the platform: a delete from a table before the upgrade.
package gw.api.database.upgrade.before;

public interface IBeforeUpgradeDeleteBuilder extends IBeforeUpgradeQueryableTable {
  IBeforeUpgradeDeleteBuilder withLogSQL(boolean log);

  int execute();
}
