// Stand-in for the platform: a column a query selects or orders by.
package gw.api.database;

public interface IQuerySelectColumn {
  String getColumnName();

  /** The column's value on a bean of the query; a linked bean gives its id. */
  Object getValue(Object bean);
}
