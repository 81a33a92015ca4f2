package gw.rating.rtm.matchop;

import entity.RateTableColumn;
import entity.RateTableMatchOp;

import gw.rating.rtm.domain.OrderedPersistenceAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A match op of a rate table as a stateless query applies it to cached rows. "Exact" matches the
 * value of its one parameter column; "Range" matches when its first column (lower bound,
 * inclusive) is at most the input and its second (upper bound, exclusive) is above it, a missing
 * bound being open.
 */
public class StatelessMatchOperator {
  public static final String EXACT = "Exact";
  public static final String RANGE = "Range";

  private final String _name;
  private final int[] _columns;

  public StatelessMatchOperator(RateTableMatchOp op, Map<String, Integer> schema) {
    _name = op.getMatchOpName();
    List<RateTableColumn> params = op.sortedParams();
    _columns = new int[params.size()];
    for (int i = 0; i < _columns.length; i++) {
      _columns[i] = schema.get(params.get(i).getPhysicalColumnName());
    }
  }

  public boolean isRange() {
    return RANGE.equals(_name);
  }

  /** The schema indices of the parameter columns. */
  public int[] getColumns() {
    return _columns;
  }

  /**
   * The rows this op matches for the input; a null input matches none. A range op on rows that are
   * not normalized puts the narrowest range first.
   */
  public List filter(List rows, Comparable input, boolean normalized) {
    List<OrderedPersistenceAdapter> result = new ArrayList<>();
    for (Object o : rows) {
      OrderedPersistenceAdapter row = (OrderedPersistenceAdapter) o;
      if (input != null && matches(row, input)) {
        result.add(row);
      }
    }
    if (isRange() && !normalized) {
      result.sort(new SubrangeMerger(this, null, null)::narrower);
    }
    return result;
  }

  private boolean matches(OrderedPersistenceAdapter row, Comparable input) {
    Object first = row.getValue(_columns[0]);
    if (!isRange()) {
      return first != null && compare(first, input) == 0;
    }
    Object upper = row.getValue(_columns[1]);
    return (first == null || compare(first, input) <= 0) && (upper == null || compare(upper, input) > 0);
  }

  /**
   * The merger of overlapping subranges this op needs after it has filtered, or null: only a range
   * op on rows that are not normalized (whose ranges may overlap) needs one.
   */
  public SubrangeMerger getSubrangeMerger(List matchOps, int[] sortingOrder, boolean normalized) {
    return isRange() && !normalized ? new SubrangeMerger(this, matchOps, sortingOrder) : null;
  }

  /** Compares numbers by value and anything else by its natural order or, failing that, as text. */
  @SuppressWarnings("unchecked")
  public static int compare(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }
    if (a instanceof Comparable && a.getClass().isInstance(b)) {
      return ((Comparable) a).compareTo(b);
    }
    return a.toString().compareTo(b.toString());
  }
}
