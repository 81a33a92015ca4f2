// Stand-in for the platform: a selected column: a property of the queried beans, or an aggregate
// function over them under an alias.
package com.elnovio.commons.system.database;

import gw.api.database.IQuerySelectColumn;
import gw.api.database.Restriction;
import gw.lang.reflect.IPropertyInfo;

import java.util.List;

public class QueryColumnBeanPath implements IQuerySelectColumn {
  private final IPropertyInfo _prop;
  private final CountSQLFunction _function;
  private final String _alias;

  public QueryColumnBeanPath(IPropertyInfo prop) {
    _prop = prop;
    _function = null;
    _alias = prop.getName();
  }

  public QueryColumnBeanPath(CountSQLFunction function, String alias) {
    _prop = null;
    _function = function;
    _alias = alias;
  }

  @Override
  public String getColumnName() {
    return _alias;
  }

  public boolean isAggregate() {
    return _function != null;
  }

  @Override
  public Object getValue(Object bean) {
    if (isAggregate()) {
      throw new IllegalStateException("Aggregate column " + _alias + " has no value per row");
    }
    return Restriction.normalize(_prop.getAccessor().getValue(bean));
  }

  public Object aggregate(List<Object> beans) {
    return _function.apply(beans);
  }
}
