// Stand-in for the platform: the rows of a query, read when iterated.
package gw.api.database;

public interface IQueryResult<Q, R> extends Iterable<R> {
  int getCount();

  int getCountLimitedBy(int limit);

  boolean isEmpty();

  R getAtMostOneRow();

  R getFirstResult();

  IQueryResult<Q, R> orderBy(IQuerySelectColumn column);

  IQueryResult<Q, R> orderByDescending(IQuerySelectColumn column);
}
