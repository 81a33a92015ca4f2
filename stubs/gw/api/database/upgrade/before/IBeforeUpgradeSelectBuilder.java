// Stand-in for the platform: a select on a table before the upgrade.
package gw.api.database.upgrade.before;

import java.util.List;

public interface IBeforeUpgradeSelectBuilder extends IBeforeUpgradeQueryableTable {
  boolean rowFound();

  List<Object[]> read(Object... columns);

  IBeforeUpgradeSelectBuilder groupBy(Object... columns);

  IBeforeUpgradeRestriction having();

  IBeforeUpgradeSelectBuilder withLogSQL(boolean log);
}
