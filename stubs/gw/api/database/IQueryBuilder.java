// Stand-in for the platform: joins and subselects of a query.
package gw.api.database;

import gw.lang.reflect.IPropertyInfo;

public interface IQueryBuilder<T> extends ISimpleQueryBuilder<T> {
  <E> Table<E> join(IPropertyInfo link);

  <E> Table<E> subselect(IPropertyInfo prop, InOperation op, IPropertyInfo otherProp);

  Restriction<T> subselect(IPropertyInfo prop, InOperation op, IQueryBuilder<?> subQuery, IPropertyInfo subProp);
}
