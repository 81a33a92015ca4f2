// Stand-in for the platform: makes the columns a query selects.
package gw.api.database;

import gw.lang.reflect.IPropertyInfo;

public class QuerySelectColumns {
  public static IQuerySelectColumn path(IPropertyInfo prop) {
    return new IQuerySelectColumn() {
      @Override
      public String getColumnName() {
        return prop.getName();
      }

      @Override
      public Object getValue(Object bean) {
        return Restriction.normalize(prop.getAccessor().getValue(bean));
      }
    };
  }
}
