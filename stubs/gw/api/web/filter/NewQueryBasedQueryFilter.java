// Stand-in for the platform: a list filter that narrows a new query, or checks one row at a time.
package gw.api.web.filter;

import gw.api.database.IQuery;

public abstract class NewQueryBasedQueryFilter<T> {
  public abstract IQuery<T> filterNewQuery(IQuery<T> query);

  public abstract boolean applyTypedFilter(T row);
}
