// Stand-in for the platform: makes queries.
package gw.api.database;

import gw.entity.EntityTypeRef;
import gw.lang.reflect.IType;

public class Queries {
  public static <T> Query<T> createQuery(IType type) {
    return new Query<>(type.getBackingClass());
  }

  public static <T> Query<T> createQuery(EntityTypeRef<T> type) {
    return new Query<>(type.getEntityClass());
  }

  /** A query of an entity type; raw, so that a chain ending in select() types its rows by its target. */
  @SuppressWarnings("rawtypes")
  public static Query createQuery(gw.entity.IEntityType type) {
    return new Query<>(type.getBackingClass());
  }
}
