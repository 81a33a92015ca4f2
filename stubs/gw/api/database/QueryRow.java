// Stand-in for the platform: one row of the columns a query selects.
package gw.api.database;

public class QueryRow {
  private final IQuerySelectColumn[] _columns;
  private final Object[] _values;

  public QueryRow(IQuerySelectColumn[] columns, Object[] values) {
    _columns = columns;
    _values = values;
  }

  public Object getColumn(int index) {
    return _values[index];
  }

  public Object getColumn(String name) {
    for (int i = 0; i < _columns.length; i++) {
      if (_columns[i].getColumnName().equalsIgnoreCase(name)) {
        return _values[i];
      }
    }
    throw new IllegalArgumentException("No column " + name);
  }
}
