// Stand-in for the platform: the scripting runtime's joins by property reference.
package gw.api.database;

import gw.lang.reflect.features.PropertyReference;

public class GWIQueryBuilderCoreEnhancement {
  public static <E> Table<E> join(IQueryBuilder<?> query, PropertyReference<?, ?> link) {
    return query.join(link.getPropertyInfo());
  }
}
