// Stand-in for the platform: a query that finds nothing.
package gw.api.database;

import gw.lang.reflect.IType;

public class EmptyQuery<T> extends Query<T> {
  public EmptyQuery(IType type) {
    super(type.getBackingClass());
    forceEmpty();
  }
}
