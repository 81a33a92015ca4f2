// Stand-in for the platform: a query of one entity type.
package gw.api.database;

import gw.entity.IEntityType;

public interface IQuery<T> extends ISelectQueryBuilder<T> {
  IEntityType getEntityType();

  IQuery<T> union(IQuery<T> other);

  Object getRawQuery();

  IQuery<T> withLogSQL(boolean log);
}
