// Stand-in for the platform: the beans a query finds.
package gw.api.database;

public interface IQueryBeanResult<T> extends IQueryResult<T, T> {
}
