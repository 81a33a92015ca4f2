package gw.rating.rtm.matchop;

import gw.rating.rtm.domain.OrderedPersistenceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges the overlapping ranges a range op let through: of the rows that agree on the parameters
 * of the match ops still to filter, only those of the narrowest range (the greatest lower bound,
 * then the least upper bound) are kept.
 */
public class SubrangeMerger {
  private final StatelessMatchOperator _op;
  private final List _matchOps;
  private final int[] _sortingOrder;

  public SubrangeMerger(StatelessMatchOperator op, List matchOps, int[] sortingOrder) {
    _op = op;
    _matchOps = matchOps;
    _sortingOrder = sortingOrder;
  }

  public List findAndMergeSubranges(List rows, int numActiveOps) {
    int position = 0;
    while (_matchOps.get(_sortingOrder[position]) != _op) {
      position++;
    }
    Map<List<Object>, List<OrderedPersistenceAdapter>> groups = new LinkedHashMap<>();
    for (Object o : rows) {
      OrderedPersistenceAdapter row = (OrderedPersistenceAdapter) o;
      List<Object> laterValues = new ArrayList<>();
      for (int i = position + 1; i < numActiveOps; i++) {
        for (int column : ((StatelessMatchOperator) _matchOps.get(_sortingOrder[i])).getColumns()) {
          laterValues.add(row.getValue(column));
        }
      }
      groups.computeIfAbsent(laterValues, k -> new ArrayList<>()).add(row);
    }
    List<OrderedPersistenceAdapter> result = new ArrayList<>();
    for (List<OrderedPersistenceAdapter> group : groups.values()) {
      OrderedPersistenceAdapter narrowest = group.get(0);
      for (OrderedPersistenceAdapter row : group) {
        if (narrower(row, narrowest) < 0) {
          narrowest = row;
        }
      }
      for (OrderedPersistenceAdapter row : group) {
        if (narrower(row, narrowest) == 0) {
          result.add(row);
        }
      }
    }
    return result;
  }

  /** Below zero when a's range is narrower than b's, zero when they are the same range. */
  int narrower(OrderedPersistenceAdapter a, OrderedPersistenceAdapter b) {
    int[] c = _op.getColumns();
    int lower = compareBound(b.getValue(c[0]), a.getValue(c[0]), -1);
    return lower != 0 ? lower : compareBound(a.getValue(c[1]), b.getValue(c[1]), 1);
  }

  /** Compares bounds; an open (null) bound lies below any other when nullSign is -1, above when 1. */
  private static int compareBound(Object a, Object b, int nullSign) {
    if (a == null || b == null) {
      return a == b ? 0 : (a == null ? nullSign : -nullSign);
    }
    return StatelessMatchOperator.compare(a, b);
  }
}
