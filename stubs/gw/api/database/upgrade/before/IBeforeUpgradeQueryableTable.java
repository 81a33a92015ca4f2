// Stand-in for the platform: a table of a before-upgrade statement, joined tables included.
package gw.api.database.upgrade.before;

import gw.api.database.InOperation;

public interface IBeforeUpgradeQueryableTable extends IBeforeUpgradeRestriction {
  /** Joins the table whose ID this table's column holds. */
  IBeforeUpgradeQueryableTable join(Object column, IBeforeUpgradeTable other);

  /** Joins the rows of other whose otherColumn equals this table's column. */
  IBeforeUpgradeQueryableTable join(Object column, IBeforeUpgradeTable other, Object otherColumn);

  IBeforeUpgradeQueryableTable subselect(Object column, InOperation op, IBeforeUpgradeQueryableTable subQuery, Object subColumn);

  BeforeUpgradeColumnRef getColumnRef(Object column);
}
