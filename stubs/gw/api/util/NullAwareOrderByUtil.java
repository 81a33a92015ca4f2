// Stand-in for the platform: orders a query result by a column, rows with a null value first.
package gw.api.util;

import gw.api.database.IQueryResult;
import gw.api.database.QuerySelectColumns;
import gw.lang.reflect.IPropertyInfo;

public class NullAwareOrderByUtil {
  public static void orderByNullAware(IQueryResult<?, ?> result, IPropertyInfo column) {
    result.orderBy(QuerySelectColumns.path(column));
  }
}
