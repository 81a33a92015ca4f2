// Stand-in for the platform: the rows of a query, read when iterated.
package gw.api.database;

public interface IQueryResult<Q, R> extends Iterable<R> {
  int getCount();

  int getCountLimitedBy(int limit);

  boolean isEmpty();

  R getAtMostOneRow();

  IQueryResult<Q, R> orderBy(IQuerySelectColumn column);
}
