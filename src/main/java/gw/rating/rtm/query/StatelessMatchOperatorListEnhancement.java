package gw.rating.rtm.query;

import gw.rating.rtm.matchop.StatelessMatchOperator;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

public class StatelessMatchOperatorListEnhancement {
  static {
    Bootstrap.init();
  }

  /**
   * The order in which the first numActiveOps match ops filter the rows: the exact ops first, as
   * they narrow the rows most, then the range ops, each kind in its match op order. Null when no op
   * is active.
   */
  public static int[] getSortOrder(List that, int numActiveOps) {
    if (numActiveOps <= 0) {
      return null;
    }
    List<Integer> order = new ArrayList<>();
    for (boolean ranges : new boolean[]{false, true}) {
      for (int i = 0; i < numActiveOps; i++) {
        if (((StatelessMatchOperator) that.get(i)).isRange() == ranges) {
          order.add(i);
        }
      }
    }
    return order.stream().mapToInt(Integer::intValue).toArray();
  }
}
