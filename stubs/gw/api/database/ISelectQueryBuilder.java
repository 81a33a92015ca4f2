// Stand-in for the platform: a query that can be run.
package gw.api.database;

public interface ISelectQueryBuilder<T> extends IQueryBuilder<T> {
  IQueryBeanResult<T> select();

  IQueryResult<T, QueryRow> select(IQuerySelectColumn[] columns);
}
