// Stand-in for the platform: the result of a query, run each time it is read, in the order asked.
package gw.api.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class QueryResult<Q, R> implements IQueryResult<Q, R> {
  private final Supplier<List<R>> _rows;
  private final boolean _rowsAreColumns;
  private final List<Comparator<Object>> _orderings = new ArrayList<>();

  public QueryResult(Supplier<List<R>> rows, boolean rowsAreColumns) {
    _rows = rows;
    _rowsAreColumns = rowsAreColumns;
  }

  private List<R> rows() {
    List<R> rows = new ArrayList<>(_rows.get());
    for (int i = _orderings.size() - 1; i >= 0; i--) {
      rows.sort(_orderings.get(i));
    }
    return rows;
  }

  @Override
  public Iterator<R> iterator() {
    return rows().iterator();
  }

  @Override
  public int getCount() {
    return rows().size();
  }

  @Override
  public int getCountLimitedBy(int limit) {
    return Math.min(limit, getCount());
  }

  @Override
  public boolean isEmpty() {
    return getCount() == 0;
  }

  @Override
  public R getAtMostOneRow() {
    List<R> rows = rows();
    if (rows.size() > 1) {
      throw new IllegalStateException("More than one row found: " + rows.size());
    }
    return rows.isEmpty() ? null : rows.get(0);
  }

  private Object valueOf(IQuerySelectColumn column, Object row) {
    return _rowsAreColumns ? ((QueryRow) row).getColumn(column.getColumnName()) : column.getValue(row);
  }

  /** Sorts by the column, nulls first; a later ordering breaks the ties of an earlier one. */
  @Override
  public QueryResult<Q, R> orderBy(IQuerySelectColumn column) {
    _orderings.add((a, b) -> compare(valueOf(column, a), valueOf(column, b)));
    return this;
  }

  private static int compare(Object a, Object b) {
    a = Restriction.normalize(a);
    b = Restriction.normalize(b);
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    return Restriction.compareValues(a, b);
  }

  /** The result of a query of beans. */
  public static class Beans<T> extends QueryResult<T, T> implements IQueryBeanResult<T>, com.elnovio.pl.system.database.DBQueryProcessor {
    public Beans(Supplier<List<T>> rows) {
      super(rows, false);
    }
  }
}
