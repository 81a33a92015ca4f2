// Stand-in for the platform: makes queries.
package gw.api.database;

import gw.entity.EntityTypeRef;

public class Queries {

  public static <T> Query<T> createQuery(EntityTypeRef<T> type) {
    return new Query<>(type.getEntityClass());
  }

  /** A query of an entity type, typed by the entity, so that a chain of conditions keeps its row type. */
  public static <T> Query<T> createQuery(gw.entity.IEntityType<T> type) {
    return new Query<>(type.getBackingClass());
  }
}
