// Stand-in for the platform: the scripting runtime's comparisons by property reference.
package gw.api.database;

import gw.lang.reflect.features.PropertyReference;

public class GWISimpleQueryBuilderCoreEnhancement {
  public static <Q extends ISimpleQueryBuilder<?>> Q compare(Q query, PropertyReference<?, ?> prop, Relop op, Object value) {
    query.compare(prop.getPropertyInfo(), op, value);
    return query;
  }

  public static <Q extends ISimpleQueryBuilder<?>> Q compareNotIn(Q query, PropertyReference<?, ?> prop, Object[] values) {
    query.compareNotIn(prop.getPropertyInfo(), values);
    return query;
  }

  public static <Q extends IQueryBuilder<?>> Q subselect(Q query, PropertyReference<?, ?> prop, InOperation op, IQueryBuilder<?> subQuery, PropertyReference<?, ?> subProp) {
    query.subselect(prop.getPropertyInfo(), op, subQuery, subProp.getPropertyInfo());
    return query;
  }
}
