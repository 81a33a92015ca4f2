// Stand-in for the platform: the comparisons of a query.
package gw.api.database;

import gw.lang.reflect.IPropertyInfo;

import java.util.Collection;

public interface ISimpleQueryBuilder<T> {
  Restriction<T> compare(IPropertyInfo prop, Relop op, Object value);

  Restriction<T> compare(String propName, Relop op, Object value);

  Restriction<T> compareIn(IPropertyInfo prop, Collection<?> values);

  Restriction<T> compareIn(IPropertyInfo prop, Object[] values);

  Restriction<T> compareNotIn(IPropertyInfo prop, Collection<?> values);

  Restriction<T> compareNotIn(IPropertyInfo prop, Object[] values);

  Restriction<T> or(BooleanExpression<T> expression);

  Restriction<T> and(BooleanExpression<T> expression);
}
