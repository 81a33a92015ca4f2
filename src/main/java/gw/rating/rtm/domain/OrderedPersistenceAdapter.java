package gw.rating.rtm.domain;

import entity.KeyableBean;

import java.util.Arrays;
import java.util.Map;

/**
 * A rate table row with its column values in the order of its definition's schema: the parameters
 * first, then the factors.
 */
public class OrderedPersistenceAdapter {
  private final KeyableBean _row;
  private final Object[] _values;

  public OrderedPersistenceAdapter(KeyableBean row, Map<String, Integer> schema) {
    _row = row;
    _values = new Object[schema.size()];
    schema.forEach((column, index) -> _values[index] = row.getFieldValue(column));
  }

  public Object getValue(int index) {
    return _values[index];
  }

  @Override
  public String toString() {
    return _row.getID() + " " + Arrays.toString(_values);
  }
}
