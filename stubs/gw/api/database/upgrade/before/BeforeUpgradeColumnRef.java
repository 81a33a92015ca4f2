// Stand-in for the platform: a column of one table of a statement, or a function, as SQL.
package gw.api.database.upgrade.before;

public final class BeforeUpgradeColumnRef {
  private final String _sql;

  public BeforeUpgradeColumnRef(String sql) {
    _sql = sql;
  }

  public String getSql() {
    return _sql;
  }

  @Override
  public String toString() {
    return _sql;
  }
}
