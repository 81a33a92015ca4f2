// Stand-in for the platform: a query of one entity type over the in-memory store.
package gw.api.database;

import gw.entity.IEntityType;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.TypeSystem;

import com.elnovio.pl.system.bundle.ReadOnlyBundle;
import com.elnovio.pl.system.database.impl.UnionQuery;

import entity.KeyableBean;

import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class Query<T> extends Table<T> implements IQuery<T> {
  private Query<T> _lhs;
  private Query<T> _rhs;
  private boolean _forceEmpty;

  public Query(Class<?> entityClass) {
    super(entityClass);
  }

  @SuppressWarnings("unchecked")
  public static <T> IQuery<T> fromRawQuery(Object rawQuery) {
    return (IQuery<T>) rawQuery;
  }

  @Override
  public IEntityType getEntityType() {
    return (IEntityType) TypeSystem.get(_entityClass);
  }

  @Override
  public List<Object> matching() {
    if (_forceEmpty) {
      return new ArrayList<>();
    }
    if (_lhs != null) {
      LinkedHashSet<Object> union = new LinkedHashSet<>(_lhs.matching());
      union.addAll(_rhs.matching());
      return new ArrayList<>(union);
    }
    return super.matching();
  }

  /** A new query of the rows of this query and the other; neither is changed. */
  @Override
  public IQuery<T> union(IQuery<T> other) {
    Query<T> union = new Query<>(_entityClass);
    union._lhs = this;
    union._rhs = (Query<T>) other;
    return union;
  }

  @Override
  public Object getRawQuery() {
    return _lhs != null ? new UnionQuery(_lhs, _rhs) : this;
  }

  /** The matching beans; read outside a writable bundle, read-only copies of them as they are now. */
  @Override
  @SuppressWarnings("unchecked")
  public IQueryBeanResult<T> select() {
    return new QueryResult.Beans<T>(() -> (List<T>) readable(matching()));
  }

  private static List<Object> readable(List<Object> beans) {
    Bundle current = Transaction.getCurrent();
    if (current != null && !current.isReadOnly()) {
      return beans;
    }
    List<Object> copies = new ArrayList<>();
    for (Object bean : beans) {
      copies.add(ReadOnlyBundle.getSharedInstance().add(((KeyableBean) bean).cloneBeanForBundleTransfer()));
    }
    return copies;
  }

  @Override
  public IQueryResult<T, QueryRow> select(IQuerySelectColumn[] columns) {
    return new QueryResult<T, QueryRow>(() -> {
      List<QueryRow> rows = new ArrayList<>();
      for (Object bean : matching()) {
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
          values[i] = columns[i].getValue(bean);
        }
        rows.add(new QueryRow(columns, values));
      }
      return rows;
    }, true);
  }

  @Override
  public Query<T> withLogSQL(boolean log) {
    return this;
  }

  /**
   * The flag is ignored in this stub and the query is left as it was, unlike the platform's query,
   * which asks the database for distinct rows when the flag is true.
   */
  public Query<T> withDistinct(boolean distinct) {
    return this;
  }

  public Query<T> withFindRetired(boolean findRetired) {
    _findRetired = findRetired;
    return this;
  }

  /** Makes the query find nothing. */
  public void forceEmpty() {
    _forceEmpty = true;
  }

  @Override
  public Query<T> compare(IPropertyInfo prop, Relop op, Object value) {
    super.compare(prop, op, value);
    return this;
  }

  @Override
  public Query<T> compare(String propName, Relop op, Object value) {
    super.compare(propName, op, value);
    return this;
  }

  @Override
  public Query<T> compareIn(IPropertyInfo prop, Collection<?> values) {
    super.compareIn(prop, values);
    return this;
  }

  @Override
  public Query<T> compareIn(IPropertyInfo prop, Object[] values) {
    super.compareIn(prop, values);
    return this;
  }

  @Override
  public Query<T> compareNotIn(IPropertyInfo prop, Collection<?> values) {
    super.compareNotIn(prop, values);
    return this;
  }

  @Override
  public Query<T> compareNotIn(IPropertyInfo prop, Object[] values) {
    super.compareNotIn(prop, values);
    return this;
  }

  @Override
  public Query<T> subselect(IPropertyInfo prop, InOperation op, IQueryBuilder<?> subQuery, IPropertyInfo subProp) {
    super.subselect(prop, op, subQuery, subProp);
    return this;
  }

  private Object _currentRow;

  /** A column of this query's row, for comparing a joined table's column against it. */
  public ColumnRef getColumnRef(IPropertyInfo prop) {
    return new ColumnRef(prop, () -> _currentRow);
  }

  /** Tests a row with this query's column references reading that row. */
  @Override
  public boolean matches(Object bean) {
    Object outer = _currentRow;
    _currentRow = bean;
    try {
      return super.matches(bean);
    } finally {
      _currentRow = outer;
    }
  }

  @Override
  public Query<T> or(BooleanExpression<T> expression) {
    super.or(expression);
    return this;
  }

  @Override
  public Query<T> compare(IPropertyInfo prop, Relop op, IPropertyInfo column) {
    super.compare(prop, op, column);
    return this;
  }
}
