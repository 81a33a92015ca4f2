// Stand-in for the platform: an update of a table before the upgrade.
package gw.api.database.upgrade.before;

public interface IBeforeUpgradeUpdateBuilder extends IBeforeUpgradeQueryableTable {
  IBeforeUpgradeUpdateBuilder set(Object column, Object value);

  /** Sets the column to the value of subColumn in the one row subQuery finds. */
  IBeforeUpgradeUpdateBuilder set(Object column, IBeforeUpgradeQueryableTable subQuery, Object subColumn);

  IBeforeUpgradeUpdateBuilder withLogSQL(boolean log);

  int execute();
}
