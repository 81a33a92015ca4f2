// Stand-in for the platform: SQL's COUNT of a column: the rows where it is not null.
package com.elnovio.commons.system.database;

import gw.lang.reflect.IPropertyInfo;

import java.util.List;

public class CountSQLFunction {
  private final IPropertyInfo _prop;

  public CountSQLFunction(IPropertyInfo prop) {
    _prop = prop;
  }

  public Integer apply(List<Object> beans) {
    int count = 0;
    for (Object b : beans) {
      if (_prop.getAccessor().getValue(b) != null) {
        count++;
      }
    }
    return count;
  }
}
