// Stand-in for the platform: the beans a query finds.
package gw.api.database;

public interface IQueryBeanResult<T> extends IQueryResult<T, T> {

  /** The ids of the beans found. */
  default java.util.Iterator<gw.pl.persistence.core.Key> keyIterator() {
    java.util.List<gw.pl.persistence.core.Key> keys = new java.util.ArrayList<>();
    for (T bean : this) {
      keys.add(((gw.pl.persistence.core.Bean) bean).getID());
    }
    return keys.iterator();
  }
}
