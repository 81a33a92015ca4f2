// Stand-in for the platform: a table of a query reached by a join or a subselect.
package gw.api.database;

import gw.lang.reflect.IPropertyInfo;

import java.util.Collection;

public class Table<T> extends Restriction<T> {
  public Table(Class<?> entityClass) {
    super(entityClass, false);
  }

  @Override
  public Table<T> compare(IPropertyInfo prop, Relop op, Object value) {
    super.compare(prop, op, value);
    return this;
  }

  @Override
  public Table<T> compare(String propName, Relop op, Object value) {
    super.compare(propName, op, value);
    return this;
  }

  @Override
  public Table<T> compareIn(IPropertyInfo prop, Collection<?> values) {
    super.compareIn(prop, values);
    return this;
  }

  @Override
  public Table<T> compareIn(IPropertyInfo prop, Object[] values) {
    super.compareIn(prop, values);
    return this;
  }

  @Override
  public Table<T> compareNotIn(IPropertyInfo prop, Collection<?> values) {
    super.compareNotIn(prop, values);
    return this;
  }

  @Override
  public Table<T> compareNotIn(IPropertyInfo prop, Object[] values) {
    super.compareNotIn(prop, values);
    return this;
  }

  @Override
  public Table<T> subselect(IPropertyInfo prop, InOperation op, IQueryBuilder<?> subQuery, IPropertyInfo subProp) {
    super.subselect(prop, op, subQuery, subProp);
    return this;
  }

  @Override
  public Table<T> compare(IPropertyInfo prop, Relop op, IPropertyInfo column) {
    super.compare(prop, op, column);
    return this;
  }
}
